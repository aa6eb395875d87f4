// Stand-in for the PubNub service: one in-memory network per process, shared by every PubNub
// client, holding channel groups, channel metadata, message history with actions and push
// registrations, and handing events to the clients subscribed to a channel.
package com.pubnub.api

import com.google.gson.JsonElement
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.message_actions.PNMessageAction
import com.pubnub.api.models.consumer.objects.channel.PNChannelMetadata

internal object PubNubNetwork {
    class Stored(val publisher: String, val message: JsonElement, val meta: JsonElement?, val timetoken: Long) {
        val actions = ArrayList<PNMessageAction>()
    }

    val clients = LinkedHashSet<PubNub>()
    val groups = HashMap<String, LinkedHashSet<String>>()
    val metadata = LinkedHashMap<String, PNChannelMetadata>()
    val history = HashMap<String, MutableList<Stored>>()
    val push = HashMap<String, MutableSet<String>>()
    private var lastTimetoken = 0L

    fun nextTimetoken(): Long {
        lastTimetoken = maxOf(lastTimetoken + 1, System.currentTimeMillis() * 10_000)
        return lastTimetoken
    }

    /** Hands an event on [channel] to each subscribed client once, with the group it came through. */
    fun deliver(channel: String, event: (PubNub, SubscribeCallback, String?) -> Unit) {
        for (client in clients.toList()) {
            val via = when {
                channel in client.channels -> channel
                else -> client.groups.firstOrNull { groups[it]?.contains(channel) == true } ?: continue
            }
            val subscription = if (via == channel) null else via
            onMainThread { client.listeners.forEach { event(client, it, subscription) } }
        }
    }
}
