/*
 * Models a PubNub channel's metadata as read back: the channel's own fields plus a CustomData
 * holding the conversation's fields and each side's UserData. Every field has a default, so a
 * missing custom block yields empty strings, zero ids and default users, while sender and receiver
 * stay null unless sent.
 */
package com.brirafen.app.data.response.pubnub

/** A PubNub channel (one conversation) with the app's custom fields. */
data class PubnubChannelMetadata(
    val id: String = "",
    val name: String? = null,
    val description: String? = null,
    val custom: CustomData = CustomData(),
    val updated: String? = null,
    val eTag: String? = null,
    val type: String? = null,
    val status: String? = null
)

/**
 * conversation_id and initiator_id are Doubles here while MatchedUser and Message hold Int
 * conversation ids, so compare them only after converting.
 */
data class CustomData(
    val can_start_trivia: Boolean = false,
    val channel_group_user_1: String = "",
    val channel_group_user_2: String = "",
    val channel_url: String = "",
    val conversation_id: Double = 0.0,
    val date: String = "",
    val initiator_id: Double = 0.0,
    val is_full_connection: Boolean = false,
    val link_time: String = "",
    val link_type: String = "",
    val message: String = "",
    val user_1: UserData = UserData(),
    val user_2: UserData = UserData(),
    val sender: UserData? = null,
    val receiver: UserData? = null
) {
    // The signed-in user's side and the partner's side of the conversation.
    val own get() = sender
    val partner get() = receiver
}

/**
 * One side of the conversation; unread is its only mutable field, and ids default to 0 with
 * nullable name and avatar.
 */
data class UserData(
    val id: Int = 0,
    val ref_id: String? = null,
    val first_name: String? = null,
    val avatar: String? = null,
    var unread: Boolean = false,
    val can_send_message: Boolean = false,
    val is_initiator: Boolean = false,
    val own_audio_call_enabled: Boolean = false,
    val own_video_call_enabled: Boolean = false
)
