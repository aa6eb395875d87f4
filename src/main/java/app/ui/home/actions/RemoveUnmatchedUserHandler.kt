/*
 * Drives the chat screen through an unmatch request. Loading shows the progress bar. Success hides
 * it, logs the unmatch, removes every active user and message tied to the conversation from the
 * cached matches data and leaves the chat. Errors hide the bar and show a snackbar.
 */
package app.ui.home.actions

import android.view.View
import com.ixtarel.app.R
import app.analytics.UiUtils
import com.brirafen.app.data.model.ApiResponse
import okhttp3.ResponseBody
import com.brirafen.app.ui.home.ChatFragment
import app.ui.util.UiHelpers

class RemoveUnmatchedUserHandler(
    private val chatFragment: ChatFragment,
    private val conversationId: String
) : (ApiResponse<ResponseBody>) -> Unit {

    override fun invoke(response: ApiResponse<ResponseBody>) {
        when (response) {
            is ApiResponse.Success -> {
                chatFragment.eventLogger.logEvent("chat_unmatch", true)
                chatFragment.binding.progressBar.visibility = View.GONE
                if (chatFragment.homeViewModel.combinedMatchesResponse?.active_linked_users != null)
                    // Rebuilds the list rather than removing in place; ids are compared as
                    // strings, so a conversation_id of 42 matches a conversationId of "42".
                    chatFragment.homeViewModel.combinedMatchesResponse!!.active_linked_users.users =
                        chatFragment.homeViewModel.combinedMatchesResponse!!.active_linked_users.users.filterNot { conversationId == "${it.conversation_id}" }.toMutableList()
                if (chatFragment.homeViewModel.combinedMatchesResponse?.conversations != null)
                    // Same filter for messages, so the cached matches data no longer holds the
                    // unmatched conversation.
                    chatFragment.homeViewModel.combinedMatchesResponse!!.conversations.messages =
                        chatFragment.homeViewModel.combinedMatchesResponse!!.conversations.messages.filterNot { conversationId == "${it.conversation_id}" }.toMutableList()

                // Leaves the chat only after both cached lists are filtered.
                chatFragment.navController.popBackStack()
            }

            is ApiResponse.Error -> {
                chatFragment.binding.progressBar.visibility = View.GONE
                // Backend errors with a non-empty message show that message; every other error
                // falls back to the generic string.
                if (response.errorResponse.is_backend_error() && response.errorResponse.message?.isNotEmpty() == true) {
                    val context = chatFragment.requireContext()
                    val root = chatFragment.binding.root
                    UiHelpers.showErrorSnackbarConstraint(
                        root,
                        "binding.root",
                        response,
                        context,
                        root
                    )
                } else {
                    UiUtils.showSnackbar(
                        chatFragment.requireContext(),
                        chatFragment.binding.root,
                        chatFragment.resources.getString(R.string.error_message)
                    )
                }
            }

            is ApiResponse.Loading -> {
                chatFragment.binding.progressBar.visibility = View.VISIBLE
            }
        }
    }
}
