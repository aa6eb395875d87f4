// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): App Context change events.
package com.pubnub.api.models.consumer.pubsub.objects

import com.pubnub.api.models.consumer.objects.channel.PNChannelMetadata

data class PNObjectEventResult(
    val channel: String,
    val subscription: String?,
    val timetoken: Long?,
    val extractedMessage: PNObjectEventMessage
)

/**
 * The SDK type also carries source, version and type; this stub keeps only event.
 */
interface PNObjectEventMessage {
    val event: String
}

data class PNSetChannelMetadataEventMessage(override val event: String, val data: PNChannelMetadata) :
    PNObjectEventMessage

data class PNDeleteChannelMetadataEventMessage(override val event: String, val channel: String) :
    PNObjectEventMessage

data class PNSetUUIDMetadataEventMessage(override val event: String, val uuid: String) : PNObjectEventMessage

data class PNDeleteUUIDMetadataEventMessage(override val event: String, val uuid: String) : PNObjectEventMessage

data class PNSetMembershipEventMessage(override val event: String, val channel: String, val uuid: String) :
    PNObjectEventMessage

data class PNDeleteMembershipEventMessage(override val event: String, val channel: String, val uuid: String) :
    PNObjectEventMessage
