/*
 * A product with price text, title, amount and period, period 1 by default.
 */
package com.brirafen.app.data.response.subscriptions

data class SubscriptionItem(
    val product_id: String = "",
    val price: String? = null,
    val title: String? = null,
    val amount: Int = 0,
    val period: Int = 1
)
