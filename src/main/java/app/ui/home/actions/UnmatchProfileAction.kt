/*
 * Sends an unmatch request for one conversation and feeds each emitted result to
 * RemoveUnmatchedUserHandler.
 */
package app.ui.home.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.brirafen.app.data.model.ApiResponse
import okhttp3.ResponseBody
import com.brirafen.app.ui.home.ChatFragment

class UnmatchProfileAction(
    private val chatFragment: ChatFragment,
    private val conversationId: String
) : () -> Unit {

    override fun invoke() {
        // The repository receives the id under the conversation_id key.
        val params = hashMapOf<String, String>()
        params["conversation_id"] = conversationId

        val response: LiveData<ApiResponse<ResponseBody>> =
            chatFragment.chatViewModel.repository.unmatchProfile(params).asLiveData()
        // Observing with the view lifecycle owner stops delivery once the chat's view is
        // destroyed.
        response.observe(
            chatFragment.viewLifecycleOwner,
            FunctionObserver(RemoveUnmatchedUserHandler(chatFragment, conversationId))
        )
    }
}
