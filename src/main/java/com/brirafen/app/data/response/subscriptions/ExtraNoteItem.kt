/*
 * A purchasable pack of notes: product id, price text, note count and amount.
 */
package com.brirafen.app.data.response.subscriptions

data class ExtraNoteItem(
    val product_id: String? = null,
    val price: String? = null,
    val notes: Int = 0,
    val amount: Int = 0
)
