// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): a message action event.
package com.pubnub.api.models.consumer.pubsub.message_actions

import com.pubnub.api.models.consumer.message_actions.PNMessageAction

/** event is "added" or "removed". */
class PNMessageActionResult(
    val channel: String,
    val subscription: String?,
    val publisher: String?,
    val event: String,
    val data: PNMessageAction
) {
    val messageAction: PNMessageAction get() = data

    override fun toString() = "PNMessageActionResult(channel=$channel, event=$event, data=$data)"
}
