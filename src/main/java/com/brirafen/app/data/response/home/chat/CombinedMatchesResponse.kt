package com.brirafen.app.data.response.home.chat

/**
 * refreshedTime is declared outside the constructor, so equals, hashCode, copy and toString ignore
 * it.
 */
data class CombinedMatchesResponse(
    val active_linked_users: ActiveLinkedUsers = ActiveLinkedUsers(),
    val conversations: Conversations = Conversations(),
    val has_subscription: Boolean = false,
    val like_received_avatar: String? = null,
    val total_connections_count: Int = 0,
    val refresh_duration: Long = 0,
) {
    // Local-only field to store the time this response was populated
    var refreshedTime: Long = 0
}
