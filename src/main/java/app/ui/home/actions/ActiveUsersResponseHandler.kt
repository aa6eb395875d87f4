/*
 * Appends a page of active linked users from a request result to the list cached in the home view
 * model, then redraws the matches list. Backend errors that carry a message raise a snackbar, and
 * loading does nothing.
 */
package app.ui.home.actions

import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.chat.ActiveLinkedUsers
import app.ui.util.UiHelpers

class ActiveUsersResponseHandler(private val matchesFragment: MatchesFragment) :
    (ApiResponse<ActiveLinkedUsers>) -> Unit {

    override fun invoke(response: ApiResponse<ActiveLinkedUsers>) {
        when (response) {
            is ApiResponse.Success -> {
                // If the cached combined response or its user list is null, the returned users are
                // dropped without notice.
                matchesFragment.homeViewModel.combinedMatchesResponse?.active_linked_users?.users?.addAll(
                    response.data!!.users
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
