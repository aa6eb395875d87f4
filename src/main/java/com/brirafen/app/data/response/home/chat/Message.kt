/*
 * One conversation row: the partner's ref id, name and avatar, the last message and its date,
 * unread state, chat and trivia permissions, and for each side whether audio and video calls are
 * on.
 */
package com.brirafen.app.data.response.home.chat

data class Message(
    val ref_id: String? = null,
    val conversation_id: Int = 0,
    val first_name: String? = null,
    val avatar: String? = null,
    val message: String? = null,
    val date: String? = null,
    var unread: Boolean = false,
    val can_send_message: Boolean = false,
    val can_start_trivia: Boolean = false,
    val is_initiator: Boolean = false,
    val own_audio_call_enabled: Boolean = false,
    val own_video_call_enabled: Boolean = false,
    val other_audio_call_enabled: Boolean = false,
    val other_video_call_enabled: Boolean = false
)
