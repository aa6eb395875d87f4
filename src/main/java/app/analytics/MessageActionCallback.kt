/*
 * Reports a successfully added message action to the chat listener, with the action and message
 * timetokens and the ChatMessage it was created for. Result and status are printed in every case;
 * an error status reports nothing.
 */
package app.analytics

import com.brirafen.app.data.response.home.chat.ChatMessage
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.message_actions.PNAddMessageActionResult

class MessageActionCallback(private val message: ChatMessage) :
    (PNAddMessageActionResult?, PNStatus) -> Unit {
    override fun invoke(result: PNAddMessageActionResult?, status: PNStatus) {
        println("Result $result")
        println("Status $status")
        if (!status.error) {
            PubnubManager.listener?.onActionAdded(
                result?.actionTimetoken!!, result?.messageTimetoken!!,
                message = message
            )
        }
    }
}
