/*
 * A page of chat messages with its page count, also readable as totalPages.
 */
package com.brirafen.app.data.response.home.chat

data class Conversations(
    var messages: MutableList<Message> = ArrayList(),
    val total_pages: Int = 0
) {
    val totalPages get() = total_pages
}
