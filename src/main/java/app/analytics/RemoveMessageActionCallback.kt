/*
 * Once a message action is removed without error, re-delivers the captured message to the shared
 * listener through onMessageReceived; on error it only prints the result and status.
 */
package app.analytics

import com.brirafen.app.data.response.home.chat.ChatMessage
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.message_actions.PNRemoveMessageActionResult

class RemoveMessageActionCallback(private val message: ChatMessage) :
    Function2<PNRemoveMessageActionResult?, PNStatus, Unit> {
    override fun invoke(result: PNRemoveMessageActionResult?, pnStatus: PNStatus) {
        println("Result ${result}")
        println("Status ${pnStatus}")
        if (!pnStatus.error) {
            PubnubManager.listener?.onMessageReceived(message)
        }
    }

}
