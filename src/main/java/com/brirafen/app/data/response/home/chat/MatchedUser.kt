/*
 * One matched user's conversation entry: ids, name, avatar, unread state and what this user may do
 * in it.
 */
package com.brirafen.app.data.response.home.chat

data class MatchedUser(
    val ref_id: String? = null,
    val conversation_id: Int = 0,
    val first_name: String? = null,
    val avatar: String? = null,
    var unread: Boolean = false,
    val can_send_message: Boolean = false,
    val can_start_trivia: Boolean = false,
    val is_initiator: Boolean = false
) {
    val user get() = ref_id
}
