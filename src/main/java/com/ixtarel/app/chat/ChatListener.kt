package com.ixtarel.app.chat

/** What the chat screen hears from its rows: a swipe to reply, and a refresh. */
interface ChatListener {
    fun onReplySwipe(position: Int)

    fun onRefresh()
}
