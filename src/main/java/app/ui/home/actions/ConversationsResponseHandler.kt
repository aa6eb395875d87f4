/*
 * Appends a page of conversation messages from a request result to the list cached in the home
 * view model, then redraws the matches list. Backend errors that carry a message raise a snackbar,
 * and loading does nothing.
 */
package app.ui.home.actions

import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.chat.Conversations
import app.ui.util.UiHelpers

class ConversationsResponseHandler(private val matchesFragment: MatchesFragment) :
    (ApiResponse<Conversations>) -> Unit {

    override fun invoke(response: ApiResponse<Conversations>) {
        when (response) {
            is ApiResponse.Success -> {
                // Cleared only on success, so after an error the fragment's isLoading flag keeps
                // its earlier value.
                matchesFragment.isLoading = false

                // A null cached response or message list drops the new messages silently.
                matchesFragment.homeViewModel.combinedMatchesResponse?.conversations?.messages?.addAll(
                    response.data!!.messages
                )
                matchesFragment.matchesAdapter.notifyDataSetChanged()
            }

            is ApiResponse.Error -> {
                if (response.errorResponse.is_backend_error() && response.errorResponse.message?.isNotEmpty() == true) {
                    val context = matchesFragment.requireContext()
                    val root = matchesFragment.binding.root
                    UiHelpers.showErrorSnackbarConstraint(
                        root,
                        "binding.root",
                        response,
                        context,
                        root
                    )
                }
            }

            is ApiResponse.Loading -> {}
        }
    }
}
