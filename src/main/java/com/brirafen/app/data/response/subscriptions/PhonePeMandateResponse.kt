/*
 * Holds a PhonePe mandate result; mandate_status is a plain String, not PhonePeMandateState.
 */
package com.brirafen.app.data.response.subscriptions

data class PhonePeMandateResponse(
    val status: Boolean,
    val subscription_id: String,
    val redirectUrl: String,
    val mandate_status: String,
    val target_app: String
)
