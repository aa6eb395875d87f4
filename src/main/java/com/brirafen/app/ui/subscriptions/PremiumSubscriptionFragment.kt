/*
 * A Plus page with tier 1 and the Premium plan lists; pick gives Indian users cashfree_plans_v1
 * and everyone else the Play list.
 */
package com.brirafen.app.ui.subscriptions

import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse

/** The Premium page of the subscription pager. */
open class PremiumSubscriptionFragment : PlusSubscriptionFragment() {
    override val tier = 1
    override val pageTitle get() = "Premium"

    override fun plans(response: SubscriptionAndNotesResponse) =
        (if (response.show_weekly) response.subscription_plans_with_weekly else response.subscription_plans).pick(response)
}
