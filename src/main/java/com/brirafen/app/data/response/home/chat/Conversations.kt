package com.brirafen.app.data.response.home.chat

data class Conversations(
    var messages: List<Message> = ArrayList(),
    val total_pages: Int = 0
)
