package com.brirafen.app.ui.subscriptions

import app.ui.subscriptions.FetchedDataObserver
import app.ui.subscriptions.UpgradeSubscriptionNotesHandler
import app.ui.subscriptions.UpgradeSubscriptionResponseHandler

/**
 * upgrade_subscription (isFromSelectButtonClick, bought_from), and the pager's Select page for a
 * Premium member. Opened from a Select button it pays at once; else buying first asks the backend
 * for the gateway used before (Cashfree continues here, any other reopens this with the flag set).
 */
class UpgradeSubscriptionFragment : SelectSubscriptionFragment() {
    val upgradeViewModel get() = homeViewModel
    val isFromSelectButtonClick get() = arguments?.getBoolean("isFromSelectButtonClick") == true

    override fun buy() {
        if (isFromSelectButtonClick) startCashfreeFlow()
        else homeFragmentViewModel.value.fetchSubscriptionAndNotes()
            .observe(viewLifecycleOwner, FetchedDataObserver(UpgradeSubscriptionNotesHandler(this)))
    }

    fun onUpgradeSuccess() = onUpgradeSuccess(this)
    override fun confirmHandler(): Function1<*, *> = UpgradeSubscriptionResponseHandler(this)
}
