/*
 * Bundles a chat message with its channel so it can be published later through the chat fragment.
 */
package app.ui.home.actions

import com.brirafen.app.ui.home.ChatFragment

class SendChatMessageCoroutine(
    private val chatFragment: ChatFragment,
    private val messageText: String,
    private val channelName: String
) {
    fun send() {
        chatFragment.publishMessage(messageText, channelName)
    }
}
