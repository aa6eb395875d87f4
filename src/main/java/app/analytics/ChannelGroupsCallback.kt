/*
 * Handles the channel listing for one channel group: it registers the device's FCM token for push
 * on those channels, then passes the names to the shared chat listener. PubnubManager.init creates
 * one instance per group and must set fcmToken and isProduction before it runs.
 */
package app.analytics

import android.content.Context
import com.pubnub.api.enums.PNPushEnvironment
import com.pubnub.api.enums.PNPushType
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsAllChannelsResult

class ChannelGroupsCallback(private val context: Context) :
    (PNChannelGroupsAllChannelsResult?, PNStatus) -> Unit {
    override fun invoke(result: PNChannelGroupsAllChannelsResult?, status: PNStatus) {
        if (!status.error) {
            val channels = result!!.channels
            // On an error status neither step runs and the listener is not told.
            PubnubManager.pubnub.addPushNotificationsOnChannels(
                pushType = PNPushType.FCM,
                channels = channels,
                deviceId = PubnubManager.fcmToken!!,
                environment = if (PubnubManager.isProduction) PNPushEnvironment.PRODUCTION else PNPushEnvironment.DEVELOPMENT
            ).async(PushChannelAddLogger)
            PubnubManager.listener?.onChannelGroupsLoaded(result.channels)
        } else {
            status.exception?.printStackTrace()
        }
    }
}
