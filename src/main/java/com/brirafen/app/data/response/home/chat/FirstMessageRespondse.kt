/*
 * Outcome of a first message: status, optional message and conversation id, 0 by default.
 */
package com.brirafen.app.data.response.home.chat

data class FirstMessageRespondse(
    val status: Boolean = false,
    val message: String? = null,
    val conversation_id: Int = 0
)
