package com.brirafen.app.data.response.home.chat

/**
 * Every field defaults to null except ownMessage, which defaults to false.
 */
@Suppress("PropertyName")
data class ChatMessage(
    var content: String? = null,
    var contentV1: String? = null,
    var createdAt: String? = null,
    var senderName: String? = null,
    var senderRefId: String? = null,
    var type: String? = null,
    var messageId: String? = null,
    var messageKey: String? = null,
    var hasSenderLiked: Boolean? = null,
    var hasReceiverLiked: Boolean? = null,
    var url: String? = null,
    var timestampCreated: Long? = null,
    var reply_firebase_message_id: String? = null,
    var previousMessage: String? = null,
    var previousChatType: String? = null,
    var ownMessage: Boolean = false,
    var question: String? = null,
    var message: String? = null,
    var messageTimeToken: Long? = null,
    var timeToken: Long? = null,
    var actionTimeToken: Long? = null
)
