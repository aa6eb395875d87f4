// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): the client. Every call works on
// the process-wide PubNubNetwork, so clients in one process talk to each other.
package com.pubnub.api

import com.google.gson.Gson
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNPushEnvironment
import com.pubnub.api.enums.PNPushType
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNBoundedPage
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.access_manager.v3.PNToken
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsAddChannelResult
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsAllChannelsResult
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsRemoveChannelResult
import com.pubnub.api.models.consumer.history.PNFetchMessageItem
import com.pubnub.api.models.consumer.history.PNFetchMessagesResult
import com.pubnub.api.models.consumer.message_actions.PNAddMessageActionResult
import com.pubnub.api.models.consumer.message_actions.PNGetMessageActionsResult
import com.pubnub.api.models.consumer.message_actions.PNMessageAction
import com.pubnub.api.models.consumer.message_actions.PNRemoveMessageActionResult
import com.pubnub.api.models.consumer.objects.PNKey
import com.pubnub.api.models.consumer.objects.PNPage
import com.pubnub.api.models.consumer.objects.PNRemoveMetadataResult
import com.pubnub.api.models.consumer.pubsub.objects.PNDeleteChannelMetadataEventMessage
import com.pubnub.api.models.consumer.objects.PNSortKey
import com.pubnub.api.models.consumer.objects.channel.PNChannelMetadata
import com.pubnub.api.models.consumer.objects.channel.PNChannelMetadataArrayResult
import com.pubnub.api.models.consumer.objects.channel.PNChannelMetadataResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.pubnub.api.models.consumer.pubsub.objects.PNObjectEventResult
import com.pubnub.api.models.consumer.pubsub.objects.PNSetChannelMetadataEventMessage
import com.pubnub.api.models.consumer.push.PNPushAddChannelResult
import com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList

class PubNub(val configuration: PNConfiguration) {
    internal val listeners = CopyOnWriteArrayList<SubscribeCallback>()
    internal val channels = LinkedHashSet<String>()
    internal val groups = LinkedHashSet<String>()
    private var token: String? = null
    private val net = PubNubNetwork
    private val gson = Gson()
    private val userId get() = configuration.userId.value

    fun addListener(listener: SubscribeCallback) {
        listeners.add(listener)
    }

    fun removeListener(listener: SubscribeCallback) {
        listeners.remove(listener)
    }

    fun setToken(token: String?) {
        // The token is kept here but never checked. PubNub sends it with requests, and the server
        // refuses any request the token does not grant.
        this.token = token
    }

    fun parseToken(token: String) = PNToken(token)

    // ---- subscribe ----

    fun subscribe(
        channels: List<String> = emptyList(),
        channelGroups: List<String> = emptyList(),
        withPresence: Boolean = false,
        withTimetoken: Long = 0L
    ) = synchronized(net) {
        // This stub ignores withPresence and withTimetoken. No presence events arrive and no
        // stored messages are replayed, whereas PubNub catches up on messages from the given
        // timetoken.
        val wasIdle = this.channels.isEmpty() && groups.isEmpty()
        if (!this.channels.addAll(channels) and !groups.addAll(channelGroups)) return@synchronized
        net.clients.add(this)
        announce(if (wasIdle) PNStatusCategory.PNConnectedCategory else PNStatusCategory.PNSubscriptionChanged)
    }

    fun unsubscribe(channels: List<String> = emptyList(), channelGroups: List<String> = emptyList()) =
        synchronized(net) {
            if (!this.channels.removeAll(channels.toSet()) and !groups.removeAll(channelGroups.toSet())) return@synchronized
            if (this.channels.isEmpty() && groups.isEmpty()) {
                net.clients.remove(this)
                announce(PNStatusCategory.PNDisconnectedCategory)
            } else announce(PNStatusCategory.PNSubscriptionChanged)
        }

    fun unsubscribeAll() = unsubscribe(channels.toList(), groups.toList())

    /** The client stops for good and leaves the network; no status is announced. */
    fun destroy() = synchronized(net) {
        channels.clear()
        groups.clear()
        net.clients.remove(this)
    }

    private fun announce(category: PNStatusCategory) {
        val status = PNStatus(category, null, channels.toList(), groups.toList())
        onMainThread { listeners.forEach { it.status(this, status) } }
    }

    // ---- messages ----

    fun publish(channel: String, message: Any, meta: Any? = null, shouldStore: Boolean? = null) = Endpoint {
        // This stub checks no message size. PubNub refuses a message larger than 32 KiB.
        synchronized(net) {
            val stored = PubNubNetwork.Stored(
                userId, gson.toJsonTree(message), meta?.let { gson.toJsonTree(it) }, net.nextTimetoken()
            )
            if (shouldStore != false) net.history.getOrPut(channel) { ArrayList() }.add(stored)
            net.deliver(channel) { client, listener, via ->
                listener.message(
                    client,
                    PNMessageResult(channel, via, stored.timetoken, stored.meta, stored.publisher, stored.message)
                )
            }
            PNPublishResult(stored.timetoken)
        }
    }

    fun fetchMessages(
        channels: List<String>,
        page: PNBoundedPage = PNBoundedPage(),
        includeUUID: Boolean = true,
        includeMeta: Boolean = false,
        includeMessageActions: Boolean = false
    ) = Endpoint {
        synchronized(net) {
            val limit = page.limit ?: if (channels.size == 1 && !includeMessageActions) 100 else 25
            var more: PNBoundedPage? = null
            val result = channels.associateWith { channel ->
                val inRange = net.history[channel].orEmpty()
                    .filter { (page.start == null || it.timetoken < page.start) && (page.end == null || it.timetoken >= page.end) }
                val picked = inRange.takeLast(limit)
                if (picked.size < inRange.size) more = PNBoundedPage(start = picked.first().timetoken, limit = limit)
                picked.map { stored ->
                    PNFetchMessageItem(
                        if (includeUUID) stored.publisher else null,
                        stored.message,
                        if (includeMeta) stored.meta else null,
                        stored.timetoken,
                        if (includeMessageActions) stored.actions.groupBy { it.type }.mapValues { (_, byType) ->
                            byType.groupBy { it.value }.mapValues { (_, list) ->
                                list.map { PNFetchMessageItem.Action(it.uuid!!, it.actionTimetoken!!) }
                            }
                        } else null
                    )
                }
            }.filterValues { it.isNotEmpty() }
            PNFetchMessagesResult(result, more)
        }
    }

    fun addMessageAction(channel: String, messageAction: PNMessageAction) = Endpoint {
        synchronized(net) {
            val action = PNMessageAction(messageAction.type, messageAction.value, messageAction.messageTimetoken)
            action.uuid = userId
            action.actionTimetoken = net.nextTimetoken()
            net.history[channel]?.firstOrNull { it.timetoken == action.messageTimetoken }?.actions?.add(action)
            deliverAction(channel, "added", action)
            PNAddMessageActionResult(action)
        }
    }

    fun removeMessageAction(channel: String, messageTimetoken: Long, actionTimetoken: Long) = Endpoint {
        synchronized(net) {
            val actions = net.history[channel]?.firstOrNull { it.timetoken == messageTimetoken }?.actions
            actions?.firstOrNull { it.actionTimetoken == actionTimetoken }?.let {
                actions.remove(it)
                deliverAction(channel, "removed", it)
            }
            PNRemoveMessageActionResult()
        }
    }

    fun getMessageActions(channel: String, page: PNBoundedPage = PNBoundedPage()) = Endpoint {
        synchronized(net) {
            val all = net.history[channel].orEmpty().flatMap { it.actions }.sortedBy { it.actionTimetoken }
                .filter { (page.start == null || it.actionTimetoken!! < page.start) && (page.end == null || it.actionTimetoken!! >= page.end) }
            val limit = page.limit ?: 100
            val picked = all.takeLast(limit)
            PNGetMessageActionsResult(
                picked,
                if (picked.size < all.size) PNBoundedPage(start = picked.first().actionTimetoken, limit = limit) else null
            )
        }
    }

    private fun deliverAction(channel: String, event: String, action: PNMessageAction) =
        net.deliver(channel) { client, listener, via ->
            listener.messageAction(client, PNMessageActionResult(channel, via, action.uuid, event, action))
        }

    // ---- channel groups ----

    fun addChannelsToChannelGroup(channels: List<String>, channelGroup: String) = Endpoint {
        synchronized(net) { net.groups.getOrPut(channelGroup) { LinkedHashSet() }.addAll(channels) }
        PNChannelGroupsAddChannelResult()
    }

    fun listChannelsForChannelGroup(channelGroup: String) = Endpoint {
        synchronized(net) { PNChannelGroupsAllChannelsResult(net.groups[channelGroup].orEmpty().toList()) }
    }

    fun removeChannelsFromChannelGroup(channels: List<String>, channelGroup: String) = Endpoint {
        synchronized(net) { net.groups[channelGroup]?.removeAll(channels.toSet()) }
        PNChannelGroupsRemoveChannelResult()
    }

    // ---- App Context: channel metadata ----

    fun getChannelMetadata(channel: String, includeCustom: Boolean = false) = Endpoint {
        val found = synchronized(net) { net.metadata[channel] } ?: throw PubNubException("Requested object was not found.")
        PNChannelMetadataResult(200, if (includeCustom) found else found.copy(custom = null))
    }

    /** Fields left null keep their stored value; a given custom replaces the stored one whole. */
    fun setChannelMetadata(
        channel: String,
        name: String? = null,
        description: String? = null,
        custom: Any? = null,
        includeCustom: Boolean = false,
        type: String? = null,
        status: String? = null
    ) = Endpoint {
        val saved = synchronized(net) {
            val old = net.metadata[channel]
            val next = PNChannelMetadata(
                channel,
                name ?: old?.name,
                description ?: old?.description,
                custom?.let { gson.fromJson(gson.toJsonTree(it), Map::class.java) } ?: old?.custom,
                Instant.now().toString(),
                null,
                type ?: old?.type,
                status ?: old?.status
            )
            next.copy(eTag = Integer.toHexString(next.hashCode())).also { net.metadata[channel] = it }
        }
        synchronized(net) {
            val timetoken = net.nextTimetoken()
            net.deliver(channel) { client, listener, via ->
                listener.objects(
                    client,
                    PNObjectEventResult(channel, via, timetoken, PNSetChannelMetadataEventMessage("set", saved))
                )
            }
        }
        PNChannelMetadataResult(200, if (includeCustom) saved else saved.copy(custom = null))
    }

    fun removeChannelMetadata(channel: String) = Endpoint {
        synchronized(net) { net.metadata.remove(channel) }
        val timetoken = synchronized(net) { net.nextTimetoken() }
        net.deliver(channel) { client, listener, via ->
            listener.objects(client, PNObjectEventResult(channel, via, timetoken, PNDeleteChannelMetadataEventMessage("delete", channel)))
        }
        PNRemoveMetadataResult(200)
    }

    /**
     * filter: conditions `field == 'value'` or `field != 'value'` on id, name, type, status, updated or
     * custom.<key>, joined with && and || (&& binds tighter). The page hash is the offset of the page.
     */
    fun getAllChannelMetadata(
        limit: Int? = null,
        page: PNPage? = null,
        filter: String? = null,
        sort: Collection<PNSortKey<PNKey>> = listOf(),
        includeCount: Boolean = false,
        includeCustom: Boolean = false
    ) = Endpoint {
        var all = synchronized(net) { net.metadata.values.toList() }.filter { matches(it, filter) }
        for (key in sort.reversed()) {
            val selector: (PNChannelMetadata) -> String? = { field(it, key.key.fieldName) }
            all = if (key.ascending) all.sortedWith(compareBy(selector)) else all.sortedWith(compareByDescending(selector))
        }
        val size = limit ?: 100
        val from = page?.pageHash?.toIntOrNull()?.let { if (page is PNPage.PNPrev) maxOf(0, it - size) else it } ?: 0
        val data = all.drop(from).take(size).map { if (includeCustom) it else it.copy(custom = null) }
        PNChannelMetadataArrayResult(
            200,
            data,
            if (includeCount) all.size else null,
            if (from + size < all.size) PNPage.PNNext((from + size).toString()) else null,
            if (from > 0) PNPage.PNPrev(from.toString()) else null
        )
    }

    private fun field(metadata: PNChannelMetadata, path: String): String? = when {
        path.startsWith("custom.") -> (metadata.custom as? Map<*, *>)?.get(path.removePrefix("custom."))?.let {
            if (it is Double && it == Math.floor(it)) it.toLong().toString() else it.toString()
        }
        path == "id" -> metadata.id
        path == "name" -> metadata.name
        path == "type" -> metadata.type
        path == "status" -> metadata.status
        path == "updated" -> metadata.updated
        else -> null
    }

    private fun matches(metadata: PNChannelMetadata, filter: String?): Boolean {
        if (filter.isNullOrBlank()) return true
        // This stub understands only == and != on the fields that field() knows, with no
        // parentheses, and refuses any other expression with PubNubException. PubNub's filter
        // language also has LIKE and comparisons such as < and >.
        return filter.split("||").any { all ->
            all.split("&&").all { condition ->
                val parts = Regex("""\s*([\w.]+)\s*(==|!=)\s*'(.*)'\s*""").matchEntire(condition)?.groupValues
                    ?: throw PubNubException("Invalid filter expression: $condition")
                (field(metadata, parts[1]) == parts[3]) == (parts[2] == "==")
            }
        }
    }

    // ---- mobile push ----

    fun addPushNotificationsOnChannels(
        pushType: PNPushType,
        channels: List<String>,
        deviceId: String,
        topic: String? = null,
        environment: PNPushEnvironment = PNPushEnvironment.DEVELOPMENT
    ) = Endpoint {
        // Registrations are only stored here, and publish never sends a push to the device. PubNub
        // forwards messages that carry push payloads to FCM or APNs, and this stub also ignores
        // topic.
        synchronized(net) { net.push.getOrPut("$pushType/$environment/$deviceId") { LinkedHashSet() }.addAll(channels) }
        PNPushAddChannelResult()
    }

    fun removePushNotificationsFromChannels(
        pushType: PNPushType,
        channels: List<String>,
        deviceId: String,
        topic: String? = null,
        environment: PNPushEnvironment = PNPushEnvironment.DEVELOPMENT
    ) = Endpoint {
        synchronized(net) { net.push["$pushType/$environment/$deviceId"]?.removeAll(channels.toSet()) }
        PNPushRemoveChannelResult()
    }
}
