/*
 * The Select page for a Plus member. Outside India, it also starts the Play purchase flow each
 * time the plans are drawn, and it redraws the options whenever subscriptionPairs is set. Buying
 * always fetches fresh subscription data and leaves the next step to its handler. openCashfree and
 * navigateToSuccess give the Cashfree flow and the success path other names.
 */
package com.brirafen.app.ui.subscriptions

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.analytics.BillingHelper
import app.ui.subscriptions.FetchedDataObserver
import app.ui.subscriptions.UpgradePlusToSelectBillingListener
import app.ui.subscriptions.UpgradePlusToSelectDataHandler
import app.ui.subscriptions.UpgradePlusToSelectResponseHandler2
import com.android.billingclient.api.ProductDetails
import com.brirafen.app.data.response.home.OwnInfo

/**
 * The pager's Select page for a Plus member. Buying asks the backend which gateway the member
 * paid with before: Cashfree continues here, any other opens upgrade_subscription.
 */
class UpgradePlusToSelectFragment : SelectSubscriptionFragment() {
    var productDetails: List<ProductDetails>? = null
    val subscriptionPairs = MutableLiveData<List<Pair<String, String>>>()
    val purchaseData = MutableLiveData<Pair<String, String>>()
    val purchaseDataResult = MutableLiveData<Pair<String, String>?>()
    var isPurchasing = false
    /**
     * Falls back to a new OwnInfo when none is stored.
     */
    val ownInfo get() = homeViewModel.ownInfo ?: OwnInfo()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A pair (A, B) shows as "A  B". The observer is added after super, which may already have
        // drawn the stored plans.
        subscriptionPairs.observe(viewLifecycleOwner) { pairs -> showOptions(pairs.map { "${it.first}  ${it.second}" }) }
    }

    fun loadSubscriptionItems() {
        // Refreshes the plan list without redrawing the options.
        homeViewModel.subscriptionAndNotes?.let { subscriptionItems = plans(it) }
    }

    override fun updateUi() {
        super.updateUi()
        // Decides India from the stored own info, not from the plans response that the inherited
        // buy uses.
        if (!ownInfo.is_indian) BillingHelper.launchPurchaseFlow(requireContext(), homeViewModel.billingSession,
            subscriptionItems.map { it.product_id }, ownInfo.show_recurring_google_productids, false, true,
            UpgradePlusToSelectBillingListener(this))
    }

    override fun buy() {
        homeFragmentViewModel.value.fetchSubscriptionAndNotes()
            .observe(viewLifecycleOwner, FetchedDataObserver(UpgradePlusToSelectDataHandler(this)))
    }

    fun openCashfree() = startCashfreeFlow()
    fun navigateToSuccess() = onUpgradeSuccess(this)
    override fun confirmHandler(): Function1<*, *> = UpgradePlusToSelectResponseHandler2(this)

    companion object {
        fun onUpgradeSuccess(fragment: UpgradePlusToSelectFragment) = SelectSubscriptionFragment.onUpgradeSuccess(fragment)
    }
}
