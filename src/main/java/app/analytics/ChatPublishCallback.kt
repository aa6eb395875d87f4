/*
 * Handles one chat publish result: on success it tells the shared PubnubManager listener the
 * message was saved, then passes true and the publish timetoken to the caller; on error it passes
 * false and null.
 */
package app.analytics

import com.brirafen.app.data.response.home.chat.ChatMessage
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus

class ChatPublishCallback(
    private val message: ChatMessage,
    private val channelId: String,
    private val callback: (Boolean, Long?) -> Unit
) :
    Function2<PNPublishResult?, PNStatus, Unit> {
    override fun invoke(
        result: PNPublishResult?,
        pnStatus: PNStatus
    ) {

        if (!pnStatus.error) {
            PubnubManager.listener?.onMessageSaved(message, channelId)
            callback.invoke(true, result?.timetoken)
        } else {
            callback.invoke(false, null)
            pnStatus.exception?.printStackTrace()
        }
    }

}
