/*
 * Receives live PubNub subscription events and turns them into calls on the shared PubnubManager
 * listener. Connection status categories become subscribed, reset, disconnected or error
 * callbacks. Incoming messages are parsed with Gson into a ChatMessage and, unless the current
 * user published them, handed to MessageDeliveryTask on the main thread. Channel metadata updates
 * are converted and forwarded. Each listener call uses a safe call, so events that arrive while no
 * listener is set are dropped.
 */
package app.analytics

import android.os.Handler
import android.os.Looper

import com.brirafen.app.data.response.home.chat.ChatMessage
import com.brirafen.app.data.response.pubnub.PNFetchMessage
import com.brirafen.app.data.response.pubnub.PNMessage
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.pubnub.api.models.consumer.pubsub.objects.PNDeleteChannelMetadataEventMessage
import com.pubnub.api.models.consumer.pubsub.objects.PNDeleteMembershipEventMessage
import com.pubnub.api.models.consumer.pubsub.objects.PNDeleteUUIDMetadataEventMessage
import com.pubnub.api.models.consumer.pubsub.objects.PNObjectEventResult
import com.pubnub.api.models.consumer.pubsub.objects.PNSetChannelMetadataEventMessage
import com.pubnub.api.models.consumer.pubsub.objects.PNSetMembershipEventMessage
import com.pubnub.api.models.consumer.pubsub.objects.PNSetUUIDMetadataEventMessage

/**
 * The channels given here are what an unexpected disconnect unsubscribes as channel groups.
 */
class ChatSubscribeCallback(private val channels: List<String>) : SubscribeCallback() {

    /**
     * Only the listed categories reach the listener; any other category falls into the empty else
     * branch and is ignored apart from the log line.
     */
    override fun status(pubnub: PubNub, status: PNStatus) {
        println("status catergory ${status.category}")
        when (status.category) {
            // Access denied, bad request and connection errors all end in the same onMetadataError
            // call, so the listener cannot tell them apart.
            PNStatusCategory.PNAccessDeniedCategory -> PubnubManager.listener?.onMetadataError()
            PNStatusCategory.PNBadRequestCategory -> PubnubManager.listener?.onMetadataError()
            PNStatusCategory.PNConnectedCategory -> PubnubManager.listener?.onSubscribed()
            // A reconnect asks the listener to reset instead of reporting onSubscribed again.
            PNStatusCategory.PNReconnectedCategory -> PubnubManager.listener?.onReset()
            // Unsubscribes first, then reports the loss to the listener.
            PNStatusCategory.PNUnexpectedDisconnectCategory -> {
                pubnub.unsubscribe(channelGroups = channels)
                PubnubManager.listener?.onDisconnected()
            }
            PNStatusCategory.PNConnectionError -> PubnubManager.listener?.onMetadataError()
            else -> {
            }
        }
    }

    /**
     * Presence events are accepted and dropped.
     */
    override fun presence(pubnub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {
    }

    override fun message(pubnub: PubNub, pnMessageResult: PNMessageResult) {

        println("Pn Message result $pnMessageResult")
        val messageJson = pnMessageResult.message.toString()
        // A null publisher becomes the text "null" here, and the comparison below then treats it
        // like any other id.
        val publisher = pnMessageResult.publisher.toString()
        // This server timetoken goes into the ChatMessage whichever payload shape is chosen below.
        val timeToken = pnMessageResult.timetoken
        println("PN Message Result $pnMessageResult")
        println("Publisher $publisher")
        println("Own ${PubnubManager.currentUserId}")
        println("Time Token $timeToken")


        try {

            println("Message $messageJson")

            // The same payload text is parsed as two shapes: PNFetchMessage, carrying either a
            // data object or a pn_gcm.data object, and the flat PNMessage. Gson leaves fields the
            // JSON lacks unset, which the null checks below rely on to find the shape that was
            // sent.
            val pnFetchMessage = com.google.gson.Gson().fromJson(
                pnMessageResult.message.toString(), PNFetchMessage::class.java
            )

            val pnMessage = com.google.gson.Gson().fromJson(
                pnMessageResult.message.toString(), PNMessage::class.java
            )

            println("Message Received  Firebase: $pnMessage")
            println("Message Received  Android: ${pnFetchMessage.data}")

            // Order of choice: a flat payload with firebase_message_id wins; otherwise data is
            // used if present, else pn_gcm.data. For example, a payload holding only pn_gcm.data
            // leaves both firebase_message_id and data null, so the innermost first branch builds
            // the message.
            val message = if (pnMessage.firebase_message_id == null) {
                // A payload that also lacks pn_gcm throws on this access, and the catch below
                // absorbs it, so the message is dropped.
                if (pnFetchMessage.data == null) ChatMessage(
                    content = pnFetchMessage.pn_gcm.data.content,
                    contentV1 = pnFetchMessage.pn_gcm.data.contentV1,
                    createdAt = pnFetchMessage.pn_gcm.data.createdAt,
                    senderName = pnFetchMessage.pn_gcm.data.senderName,
                    senderRefId = pnFetchMessage.pn_gcm.data.senderRefId,
                    type = pnFetchMessage.pn_gcm.data.type,
                    messageId = pnFetchMessage.pn_gcm.data.firebase_message_id,
                    hasSenderLiked = pnFetchMessage.pn_gcm.data.hasSenderLiked,
                    hasReceiverLiked = pnFetchMessage.pn_gcm.data.hasReceiverLiked,
                    previousMessage = pnFetchMessage.pn_gcm.data.previousMessage,
                    previousChatType = pnFetchMessage.pn_gcm.data.previousChatType,
                    ownMessage = pnFetchMessage.pn_gcm.data.ownMessage,
                    message = pnFetchMessage.pn_gcm.data.message,
                    question = pnFetchMessage.pn_gcm.data.question, timeToken = timeToken
                ) else ChatMessage(
                    content = pnFetchMessage.data.content,
                    contentV1 = pnFetchMessage.data.contentV1,
                    createdAt = pnFetchMessage.data.createdAt,
                    senderName = pnFetchMessage.data.senderName,
                    senderRefId = pnFetchMessage.data.senderRefId,
                    type = pnFetchMessage.data.type,
                    messageId = pnFetchMessage.data.firebase_message_id,
                    hasSenderLiked = pnFetchMessage.data.hasSenderLiked,
                    hasReceiverLiked = pnFetchMessage.data.hasReceiverLiked,
                    previousMessage = pnFetchMessage.data.previousMessage,
                    previousChatType = pnFetchMessage.data.previousChatType,
                    ownMessage = pnFetchMessage.data.ownMessage,
                    message = pnFetchMessage.data.message,
                    question = pnFetchMessage.data.question, timeToken = timeToken,
                )
            } else ChatMessage(
                content = pnMessage.content,
                contentV1 = pnMessage.contentV1,
                createdAt = pnMessage.createdAt,
                senderName = pnMessage.senderName,
                senderRefId = pnMessage.senderRefId,
                type = pnMessage.type,
                messageId = pnMessage.firebase_message_id,
                hasSenderLiked = pnMessage.hasSenderLiked,
                hasReceiverLiked = pnMessage.hasReceiverLiked,
                previousMessage = pnMessage.previousMessage,
                previousChatType = pnMessage.previousChatType,
                ownMessage = pnMessage.ownMessage,
                message = pnMessage.message,
                question = pnMessage.question, timeToken = timeToken
            )

            println("Chat Message $message")
            // The current user's own publishes are not delivered here; on the sending side,
            // ChatPublishCallback reports a successful send.
            if (publisher != PubnubManager.currentUserId) {
                // Posting to the main looper with a 50 ms delay runs MessageDeliveryTask on the UI
                // thread after this callback returns, whatever thread the SDK called it on.
                Handler(Looper.getMainLooper()).postDelayed(
                    MessageDeliveryTask(
                        message, pnMessageResult
                    ), 50
                )
            }
        } catch (e: Exception) {
            // Any parse or mapping failure is only printed; the message is not delivered and no
            // listener is told.
            e.printStackTrace()
        }

    }

    /**
     * Every message action event is reported as a deletion of the target message in its channel.
     */
    override fun messageAction(pubnub: PubNub, pnMessageActionResult: PNMessageActionResult) {
        super.messageAction(pubnub, pnMessageActionResult)

        println("Message Action")

        // The listener gets no action type, only the target's timetoken and channel, so it has to
        // locate the message by those two values.
        PubnubManager.listener?.onMessageDeleted(
            timetoken = pnMessageActionResult.messageAction.messageTimetoken,
            channel = pnMessageActionResult.channel
        )
    }

    override fun objects(
        pubnub: PubNub,
        objectEvent: PNObjectEventResult
    ) {
        super.objects(pubnub, objectEvent)
        println("Objrct Event $objectEvent")
        // Only channel metadata updates have an effect; the other five listed event types are
        // matched and ignored, and the when is a statement, so unlisted types also pass silently.
        val event = objectEvent.extractedMessage
        when (event) {

            is PNSetChannelMetadataEventMessage -> {
                try {
                    // A null data field skips the update, and a conversion failure is printed and
                    // skipped too, so onChannelUpdated only ever receives converted metadata.
                    val metadata = event.data?.let { PubnubManager.convertMetadata(it) }
                    if (metadata != null) {
                        PubnubManager.listener?.onChannelUpdated(metadata)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            is PNDeleteChannelMetadataEventMessage -> {}
            is PNDeleteMembershipEventMessage -> {}
            is PNDeleteUUIDMetadataEventMessage -> {}
            is PNSetMembershipEventMessage -> {}
            is PNSetUUIDMetadataEventMessage -> {}
        }

    }


}
