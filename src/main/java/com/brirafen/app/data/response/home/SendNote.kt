/*
 * Result of sending a note: success flag, optional message and notes still left.
 */
package com.brirafen.app.data.response.home

data class SendNote(
    val status: Boolean = false,
    val message: String? = null,
    val notes_left: Int = 0
)
