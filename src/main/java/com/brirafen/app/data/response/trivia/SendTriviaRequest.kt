/*
 * Status and optional message of sending a trivia request.
 */
package com.brirafen.app.data.response.trivia

data class SendTriviaRequest(
    val status: Boolean = false,
    val message: String? = null
)
