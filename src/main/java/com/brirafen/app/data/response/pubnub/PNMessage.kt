package com.brirafen.app.data.response.pubnub

/** A chat message as published to a PubNub channel (firebase_message_id is the backend's message id). */
data class PNMessage(
    val content: String? = null,
    val contentV1: String? = null,
    val createdAt: String? = null,
    val senderName: String? = null,
    val senderRefId: String? = null,
    val type: String? = null,
    val firebase_message_id: String? = null,
    val hasSenderLiked: Boolean? = null,
    val hasReceiverLiked: Boolean? = null,
    val previousMessage: String? = null,
    val previousChatType: String? = null,
    val ownMessage: Boolean = false,
    val message: String? = null,
    val question: String? = null
)
