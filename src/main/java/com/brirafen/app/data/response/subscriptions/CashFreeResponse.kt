/*
 * A payment order: its id, session id, payment link and channel, all nullable.
 */
package com.brirafen.app.data.response.subscriptions

data class CashFreeResponse(
    val order_id: String? = null,
    val payment_session_id: String? = null,
    val payment_link: String? = null,
    val channel: String? = null
)
