/*
 * Shows the perks and plans of one tier and buys the chosen plan. Indian users pay through a
 * backend Cashfree order and others through the Google Play billing sheet. Subclasses change tier,
 * the lists in plans and the handlers, and pick narrows each list to the user's payment channel.
 * The base page calls updateUi once data exists and sends a returned order to confirmHandler.
 * onPlusSuccess applies the stored preference edits and reloads the user's own info.
 */
package com.brirafen.app.ui.subscriptions

import android.content.SharedPreferences
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.BillingHelper
import app.analytics.PaymentCallbacks
import app.analytics.UiUtils
import app.chat.matches.PerksAdapter
import app.ui.subscriptions.FetchedDataObserver
import app.ui.subscriptions.PlusSubscriptionCallback
import app.ui.subscriptions.PlusSubscriptionDataHandler
import app.ui.subscriptions.PlusSubscriptionPaymentCallback
import app.ui.subscriptions.PlusSubscriptionResponseHandler
import app.ui.subscriptions.PlusSubscriptionResponseHandler2
import com.android.billingclient.api.BillingClient
import com.brirafen.app.data.response.subscriptions.SelectPlans
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionItem
import com.ixtarel.app.R

/**
 * The Plus page of the subscription pager; the other plan pages are this page with their own
 * plans (tier 0 Plus, 1 Premium, 2 Select) and result handlers. Indian users pay through Cashfree,
 * others through Google Play.
 */
open class PlusSubscriptionFragment : PaymentPageFragment() {
    /**
     * Takes 0, 1 or 2. It chooses the Cashfree list in pick and sets the flags passed to the perks
     * list and to the payment session manager.
     */
    open val tier = 0
    override val pageTitle get() = "Plus"
    var isPurchased = false
    /**
     * One editor, created lazily on the private "subscriptions" preferences. All edits made
     * through it wait until onPlusSuccess applies them.
     */
    val prefs: SharedPreferences.Editor by lazy { requireContext().getSharedPreferences("subscriptions", 0).edit() }
    var subscriptionItems: List<SubscriptionItem> = emptyList()

    /** The tier's plans for the user's channel: Cashfree in India, else Google Play. */
    fun SelectPlans.pick(response: SubscriptionAndNotesResponse) = when {
        // For example, an Indian user gets cashfree_plans_v1 on tier 1 and cashfree_plans on tier
        // 2; a non-Indian user gets the Play list on any tier.
        !response.is_indian -> googleplay_recurring_plans
        tier == 2 -> cashfree_plans
        else -> cashfree_plans_v1
    }

    open fun plans(response: SubscriptionAndNotesResponse) =
        (if (response.show_weekly) response.plus_plans_weekly else response.plus_plans).pick(response)

    override fun updateUi() {
        val response = homeViewModel.subscriptionAndNotes ?: return
        binding.perksList.layoutManager = LinearLayoutManager(requireContext())
        binding.perksList.adapter = PerksAdapter(response.perks, tier == 1, tier == 2, tier == 0, false, false)
        subscriptionItems = plans(response)
        // A plan titled Monthly at 199 shows as "Monthly  ₹ 199". Without a title, the product id
        // takes its place.
        showOptions(subscriptionItems.map { "${it.title ?: it.product_id}  ₹ ${it.amount}" })
    }

    override fun onOptionSelected(position: Int) {
        homeViewModel.paymentSessionManager?.onSelectionChanged(position, tier == 1, tier == 0, tier == 2)
    }

    override fun buy() {
        val response = homeViewModel.subscriptionAndNotes ?: return
        if (response.is_indian) startCashfreeFlow() else buyOnPlay()
    }

    open fun callbacks(): PaymentCallbacks = PlusSubscriptionCallback(this)

    fun startCashfreeFlow() {
        val item = subscriptionItems.getOrNull(selected) ?: return
        // pendingFlag and the callbacks are set before the order is requested. order sets
        // isProcessing, so the buy button ignores further taps.
        pendingFlag = true
        homeViewModel.paymentCallbacks = callbacks()
        order(hashMapOf("product_id" to item.product_id, "bought_from" to boughtFrom), PlusSubscriptionPaymentCallback(this, item))
    }

    /** Play's sheet for the chosen plan, with the products the subscription screen loaded. */
    fun buyOnPlay() {
        // Takes the loaded Play product at the same index as the chosen option. code stays null if
        // there is no parent subscription screen, no product list, or too few products.
        val details = (parentFragment as? SubscriptionFragment)?.skuDetails?.getOrNull(selected)
        val code = details?.let { BillingHelper.launchBillingFlow(requireActivity(), it) }
        // A null code and any non-OK code both show the unavailable snackbar.
        if (code != BillingClient.BillingResponseCode.OK)
            UiUtils.showSnackbar(requireContext(), binding.root, getString(R.string.subs_play_unavailable))
    }

    override fun confirmHandler(): Function1<*, *> = PlusSubscriptionResponseHandler2(this)
    override fun dataHandler(): Function1<*, *> = PlusSubscriptionDataHandler(this)

    /** A confirmed payment: the backend's own info says which plan is now active. */
    open fun onPlusSuccess() {
        prefs.apply()
        homeFragmentViewModel.value.fetchOwnInfo()
            .observe(viewLifecycleOwner, FetchedDataObserver(PlusSubscriptionResponseHandler(this)))
    }
}
