/*
 * Whether the server accepted a Google Play payment, with an optional message.
 */
package com.brirafen.app.data.response.subscriptions

data class VerifyGooglePayment(
    val status: Boolean = false,
    val message: String? = null
)
