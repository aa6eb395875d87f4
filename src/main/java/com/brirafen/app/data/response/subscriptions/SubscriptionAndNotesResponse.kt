package com.brirafen.app.data.response.subscriptions

data class SubscriptionAndNotesResponse(
    val previous_payment_gateway: String? = null,
    val show_recurring_google_productids: Boolean = false,
    val is_indian: Boolean = false,
    val subscriptions: List<SubscriptionItem> = ArrayList(),
    val extra_notes: List<ExtraNoteItem> = ArrayList(),
    val perks: List<Perks> = ArrayList()
)
