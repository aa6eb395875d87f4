/*
 * Whether sending the one-time code succeeded, with an optional message.
 */
package com.brirafen.app.data.response.login

data class SendOtpResponse(
    val status: Boolean = false,
    val message: String? = null
)
