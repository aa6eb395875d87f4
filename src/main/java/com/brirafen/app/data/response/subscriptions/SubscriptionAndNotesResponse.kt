/*
 * Gathers the purchase options: the previous payment gateway, whether recurring Google Play ids
 * and weekly plans show, whether the user is Indian, plain subscriptions, note packs, perks, and
 * one SelectPlans per tier and period. Each SelectPlans splits one tier's plans by payment
 * channel.
 */
package com.brirafen.app.data.response.subscriptions

data class SubscriptionAndNotesResponse(
    val previous_payment_gateway: String? = null,
    val show_recurring_google_productids: Boolean = false,
    val is_indian: Boolean = false,
    val subscriptions: List<SubscriptionItem> = ArrayList(),
    val extra_notes: List<ExtraNoteItem> = ArrayList(),
    val perks: List<Perks> = ArrayList(),
    val show_weekly: Boolean = false,
    val select_plans: SelectPlans = SelectPlans(),
    val select_plans_weekly: SelectPlans = SelectPlans(),
    val plus_plans: SelectPlans = SelectPlans(),
    val plus_plans_weekly: SelectPlans = SelectPlans(),
    val subscription_plans: SelectPlans = SelectPlans(),
    val subscription_plans_with_weekly: SelectPlans = SelectPlans()
)

/** The plans of one tier for each payment channel. */
data class SelectPlans(
    val cashfree_plans: List<SelectPlan> = ArrayList(),
    val cashfree_plans_v1: List<SelectPlan> = ArrayList(),
    val googleplay_recurring_plans: List<SelectPlan> = ArrayList()
)

/**
 * SelectPlan is only another name for SubscriptionItem, so a plan has exactly a subscription's
 * fields.
 */
typealias SelectPlan = SubscriptionItem
