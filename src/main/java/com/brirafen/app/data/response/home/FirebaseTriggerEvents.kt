package com.brirafen.app.data.response.home

data class FirebaseTriggerEvents(
    val unseen_connected_users: Int = 0,
    val unseen_request_and_likes: Int = 0
)
