/*
 * Runs after a channel metadata write and reloads the first metadata page for the stored channel
 * groups, whatever the status. It does nothing when channelGroups is null.
 */
package app.analytics

import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.objects.channel.PNChannelMetadataResult

object ChannelMetadataResultCallback : (PNChannelMetadataResult?, PNStatus) -> Unit {
    override fun invoke(result: PNChannelMetadataResult?, status: PNStatus) {
        PubnubManager.channelGroups?.let {
            PubnubManager.fetchChannelMetadata(
                it,
                null
            )
        }
    }
}
