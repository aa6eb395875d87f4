/*
 * Sends each chat request from SessionCleaner.restApi() through the inherited call, together with
 * a result lambda and a failure handler. Only startConversation, unmatch and requestFirebaseToken
 * pass a result on, through the nullable view, so nothing happens while the view is null. Every
 * failure goes to failed and shows its message, except in notifyChatClosed, whose failure handler
 * is empty.
 */
package com.ixtarel.app.chat

import com.ixtarel.app.models.responses.FirebaseTokenResponse
import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner

/** The chat's server side: messages, likes, the first message of a conversation, unmatch and the Firebase token. */
class ChatPresenter(view: View) : Presenter<ChatPresenter.View>(view) {

    interface View {
        fun onUnmatched()
        fun onConversationCreated(conversationId: Int)
        fun onFirebaseToken(firebaseTokenResponse: FirebaseTokenResponse)
        fun showMessage(msg: String?)
    }

    /**
     * This is a getter, so the API is fetched again on every request; !! throws if restApi()
     * returns null.
     */
    private val api get() = SessionCleaner.restApi()!!

    private fun failed(message: String?) {
        view?.showMessage(message)
    }

    fun sendMessage(map: HashMap<String, String>) = call(api.sendChatMessage(map), {}, ::failed)

    fun startConversation(text: String, refId: String) =
        call(api.sendFirstChatMessage(hashMapOf("ref" to refId, "text" to text)), { view?.onConversationCreated(it.conversation_id) }, ::failed)

    fun likeMessage(likeStatus: Boolean, messageKey: String) =
        call(api.likeMessage(hashMapOf("firebase_message_id" to messageKey, "is_liked" to likeStatus.toString())), {}, ::failed)

    fun unmatch(conversationId: Int) =
        call(api.unmatchProfile(hashMapOf("conversation_id" to conversationId.toString())), { view?.onUnmatched() }, ::failed)

    fun notifyChatClosed(refId: String?) = call(api.markChatRead(hashMapOf("ref" to refId.orEmpty())), {}) {}

    fun requestFirebaseToken() = call(api.getFirebaseToken(), { view?.onFirebaseToken(it) }, ::failed)
}
