/*
 * Completion callback for ChannelGroupsCallback's push registration; it only prints the result and
 * status and reports nothing further.
 */
package app.analytics

import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.push.PNPushAddChannelResult

object PushChannelAddLogger : (PNPushAddChannelResult?, PNStatus) -> Unit {
    override fun invoke(result: PNPushAddChannelResult?, status: PNStatus) {
        println("Result $result")
        println("Status $status")
    }
}
