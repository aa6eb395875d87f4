/*
 * Push channel removal callback that only prints the result and status; it keeps no state, so one
 * companion instance can be shared.
 */
package app.analytics

import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult

class PushRemoveChannelLogger : Function2<PNPushRemoveChannelResult?, PNStatus, Unit> {
    override fun invoke(result: PNPushRemoveChannelResult?, status: PNStatus) {
        println("Result ${result}")
        println("Status ${status}")
    }

    companion object {
        val instance = PushRemoveChannelLogger()
    }
}
