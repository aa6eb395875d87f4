package com.brirafen.app.data.response.subscriptions

data class SubscriptionItem(
    val product_id: String? = null,
    val price: String? = null,
    val title: String? = null
)
