// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): events delivered to subscribers.
package com.pubnub.api.models.consumer.pubsub

import com.google.gson.JsonElement

/** subscription is the channel group the message came through, or null for a direct subscription. */
data class PNMessageResult(
    val channel: String,
    val subscription: String?,
    val timetoken: Long?,
    val userMetadata: JsonElement?,
    val publisher: String?,
    val message: JsonElement
)

data class PNPresenceEventResult(val event: String?, val uuid: String?, val channel: String?)
