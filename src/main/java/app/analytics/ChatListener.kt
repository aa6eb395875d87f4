/*
 * Receives chat events from PubnubManager and its callbacks. PubnubManager.listener holds one
 * instance at a time. The metadata, group and action callbacks reach it through a null-safe call,
 * so those events are dropped while none is registered.
 */
package app.analytics

import com.brirafen.app.data.response.home.chat.ChatMessage
import com.brirafen.app.data.response.pubnub.PubnubChannelMetadata

interface ChatListener {
    fun onSubscribed()
    fun onMessageReceived(message: ChatMessage)
    fun onActionAdded(actionTimetoken: Long, messageTimetoken: Long, message: ChatMessage)
    fun onMessagePublished(message: ChatMessage, timetoken: String)
    fun onMessageDeleted(timetoken: Long, channel: String)
    fun onReset()
    fun onDisconnected()
    fun onNewMessagesFetched()
    fun onChannelUpdated(metadata: PubnubChannelMetadata)
    fun onMetadataError()
    fun onMetadataLoaded(
        metadata: List<PubnubChannelMetadata>,
        nextPage: String?,
        prevPage: String?
    )

    fun onMessageSaved(message: ChatMessage, channel: String)
    fun onChannelGroupsLoaded(channels: List<String>)
}
