/*
 * A single process-wide holder of the PubNub client and of the session state the callbacks read:
 * current user, channel groups, FCM token and environment. init must run first. It rebuilds the
 * client, subscribes to the groups unless told not to, loads the first metadata page and lists
 * each group's channels so ChannelGroupsCallback can register push. Metadata results pass through
 * ChannelMetadataCallback and convertMetadata to the ChatListener, and writes made by
 * updateChannelMetadata trigger a reload through ChannelMetadataResultCallback.
 */
package app.analytics

import android.content.Context
import com.brirafen.app.data.response.pubnub.CustomData
import com.brirafen.app.data.response.pubnub.PostCustomData
import com.brirafen.app.data.response.pubnub.PubnubChannelMetadata
import com.brirafen.app.data.response.pubnub.UserData
import com.google.gson.Gson
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.enums.PNLogVerbosity
import com.pubnub.api.models.consumer.objects.PNKey
import com.pubnub.api.models.consumer.objects.PNPage
import com.pubnub.api.models.consumer.objects.PNSortKey
import com.pubnub.api.models.consumer.objects.channel.PNChannelMetadata

object PubnubManager {
    @JvmField
    var listener: ChatListener? = null
    /**
     * Only init assigns this; subscribeToChannelGroups and updateChannelMetadata use it unchecked,
     * so they need init to have run.
     */
    lateinit var pubnub: PubNub
    var currentUserId: String? = null
    /**
     * Holds the groups from the last init; ChannelMetadataResultCallback reloads metadata for
     * these.
     */
    var channelGroups: List<String>? = null
    var fcmToken: String? = null
    var isProduction: Boolean = false
    var pubnubListener: ChatListener?
        get() = listener
        set(value) { listener = value }
    val pushToken get() = fcmToken

    fun registerCallback(listener: ChatListener) {
        this.listener = listener
    }

    /**
     * Reads user_1 and user_2 from the custom map as JSON. A missing key becomes the string
     * "null", which Gson parses to null. user_1 is the sender only when its id matches
     * currentUserId and user_2's does not; otherwise the roles swap. For example, ids 5 and 9 with
     * current user 9 give sender 9 and receiver 5. Sender and receiver stay null unless both users
     * parse.
     */
    fun convertMetadata(metadata: PNChannelMetadata): PubnubChannelMetadata {
        val data = metadata.custom as? Map<String, Any>
        val user_1 =
            Gson().fromJson(data?.get("user_1").toString(), UserData::class.java)
        val user_2 =
            Gson().fromJson(data?.get("user_2").toString(), UserData::class.java)
        var receiverData: UserData? = null
        var senderData: UserData? = null
        if (user_1 != null && user_2 != null) {
            if (user_1.id.toString() == currentUserId && user_2.id.toString() != currentUserId) {
                senderData = user_1
                receiverData = user_2
            } else {
                senderData = user_2
                receiverData = user_1
            }
        }
        return PubnubChannelMetadata(
            metadata.id,
            metadata.name,
            metadata.description,
            custom = CustomData(
                can_start_trivia = data?.get("can_start_trivia") as? Boolean ?: (false),
                channel_group_user_1 = data?.get("channel_group_user_1") as? String ?: (""),
                channel_group_user_2 = data?.get("channel_group_user_2") as? String ?: (""),
                channel_url = data?.get("channel_url") as? String ?: (""),
                conversation_id = data?.get("conversation_id") as? Double ?: (0.0),
                date = data?.get("date") as? String ?: (""),
                initiator_id = data?.get("initiator_id") as? Double ?: (0.0),
                is_full_connection = data?.get("is_full_connection") as? Boolean ?: (false),
                link_time = data?.get("link_time") as? String ?: (""),
                link_type = data?.get("link_type") as? String ?: (""),
                message = data?.get("message") as? String ?: (""),
                user_1 = user_1,
                user_2 = user_2,
                sender = senderData,
                receiver = receiverData
            ),
            metadata.updated,
            metadata.eTag,
            metadata.type,
            metadata.status
        )
    }

    /**
     * Does nothing before init. The clauses for each group are joined with ||, so groups a and b
     * give four equality tests. Results come newest-updated first with custom fields, and page, if
     * given, is a next-page hash reported by ChannelMetadataCallback.
     */
    fun fetchChannelMetadata(channelGroupList: List<String>, page: String?) {
        if (this::pubnub.isInitialized) {
            // Matches channels where either participant belongs to one of the given groups
            val channelMetadataFilter =
                "custom.channel_group_user_1 == 'channelGroup' || custom.channel_group_user_2 == 'channelGroup'"
            // An empty group list leaves the filter empty.
            var filter = ""
            for (channel in channelGroupList) {
                val currentFilter = channelMetadataFilter.replace("channelGroup", channel)
                filter += if (filter.isEmpty()) currentFilter else " || $currentFilter"
            }
            println("Final filter $filter")
            pubnub.getAllChannelMetadata(
                filter = filter,
                sort = listOf(PNSortKey.desc(PNKey.UPDATED)),
                page = page?.let { PNPage.PNNext(it) },
                includeCustom = true
            )
                .async(ChannelMetadataCallback)
        }
    }

    /**
     * Order matters here. Session fields are stored before any request so the callbacks can read
     * them, any earlier client is destroyed before the new one is built, and the token is set
     * before the first request.
     */
    fun init(
        context: Context,
        token: String,
        userId: String,
        channelGroup: List<String>,
        fcm: String,
        hasSubscribed: Boolean,
        isProduction: Boolean
    ) {
        this.channelGroups = channelGroup
        this.fcmToken = fcm
        this.isProduction = isProduction
        println("Channle Group $channelGroup $userId : $userId")
        println("Has subscribed $hasSubscribed")
        val config = PNConfiguration(UserId(userId))
        currentUserId = userId
        // isProduction chooses the keys and also picks the push environment in
        // ChannelGroupsCallback.
        config.publishKey =
            if (isProduction) "PUBNUB_PROD_PUBLISH_KEY" else "PUBNUB_DEV_PUBLISH_KEY"
        config.subscribeKey =
            if (isProduction) "PUBNUB_PROD_SUBSCRIBE_KEY" else "PUBNUB_DEV_SUBSCRIBE_KEY"
        config.logVerbosity = PNLogVerbosity.BODY

        if (this::pubnub.isInitialized) {
            pubnub.destroy()
        }
        pubnub = PubNub(config)

        if (token.isNotEmpty()) {
            pubnub.setToken(token)
            val parsedToken = pubnub.parseToken(token)
            println(parsedToken)
        }

        // A client from an earlier init was destroyed above, its subscription with it. hasSubscribed
        // skips only the new subscription; the metadata fetch and group listing run on every init.
        if (!hasSubscribed) {
            subscribeToChannelGroups(channelGroup)
        }
        fetchChannelMetadata(channelGroup, null)
        for (channel in channelGroup) {
            pubnub.listChannelsForChannelGroup(
                channelGroup = channel
            ).async(ChannelGroupsCallback(context))
        }
    }

    /**
     * Unsubscribes from the same groups before subscribing again, then adds a
     * ChatSubscribeCallback for them; each call adds another listener to the client.
     */
    fun subscribeToChannelGroups(channelGroup: List<String>) {
        pubnub.unsubscribe(channelGroups = channelGroup)

        pubnub.subscribe(
            channelGroups = channelGroup
        )

        pubnub.addListener(ChatSubscribeCallback(channelGroup))
    }

    /**
     * Copies every custom field into PostCustomData, with both users turned into JSON strings, and
     * writes it to the channel. ChannelMetadataResultCallback then reloads the first metadata
     * page.
     */
    fun updateChannelMetadata(channel: String, customData: CustomData) {
        //Convert user data to string
        val gson = Gson()
        val userOne = gson.toJson(customData.user_1)
        val userTwo = gson.toJson(customData.user_2)
        val customDataMap = PostCustomData(
            can_start_trivia = customData.can_start_trivia,
            channel_group_user_1 = customData.channel_group_user_1,
            channel_group_user_2 = customData.channel_group_user_2,
            channel_url = customData.channel_url,
            conversation_id = customData.conversation_id,
            date = customData.date,
            initiator_id = customData.initiator_id,
            is_full_connection = customData.is_full_connection,
            link_time = customData.link_time,
            link_type = customData.link_type,
            message = customData.message,
            user_one = userOne,
            user_two = userTwo
        )

        pubnub.setChannelMetadata(
            channel = channel,
            custom = customDataMap,
            includeCustom = true
        ).async(ChannelMetadataResultCallback)
    }
}
