/*
 * A Plus page with tier 2 and the Select plan lists, so Indian users get cashfree_plans. It uses
 * its own data and confirm handlers. After a confirmed payment, the companion's onUpgradeSuccess
 * reloads the user's own info, and the upgrade pages reuse it.
 */
package com.brirafen.app.ui.subscriptions

import app.ui.subscriptions.ResponseObserver
import app.ui.subscriptions.SelectSubscriptionDataHandler
import app.ui.subscriptions.SelectSubscriptionPurchaseHandler
import app.ui.subscriptions.SelectSubscriptionResponseHandler
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse

/** The Select page of the subscription pager. */
open class SelectSubscriptionFragment : PlusSubscriptionFragment() {
    override val tier = 2
    override val pageTitle get() = "Select"

    override fun plans(response: SubscriptionAndNotesResponse) =
        (if (response.show_weekly) response.select_plans_weekly else response.select_plans).pick(response)

    fun populateSubscriptions() = updateUi()
    override fun dataHandler(): Function1<*, *> = SelectSubscriptionDataHandler(this)
    override fun confirmHandler(): Function1<*, *> = SelectSubscriptionResponseHandler(this)

    companion object {
        /** After a confirmed payment, the backend's own info and plans are loaded again. */
        fun onUpgradeSuccess(fragment: SelectSubscriptionFragment) {
            // Uses ResponseObserver on the given fragment's view lifecycle, so it must be called
            // while that fragment's view exists.
            fragment.homeFragmentViewModel.value.fetchOwnInfo()
                .observe(fragment.viewLifecycleOwner, ResponseObserver(SelectSubscriptionPurchaseHandler(fragment)))
        }
    }
}
