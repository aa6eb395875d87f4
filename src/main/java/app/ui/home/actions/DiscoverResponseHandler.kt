/*
 * Reacts to the discover screen's profile-state request. Loading opens a progress dialog. Success
 * hides it, stores the profile state, and then either fetches search results and the select list
 * or, when a select response is already cached, only builds the list. Errors hide the dialog and,
 * only while the fragment is active, show the backend message or a generic error snackbar.
 */
package app.ui.home.actions

import com.ixtarel.app.R
import app.analytics.UiUtils
import com.brirafen.app.data.model.ApiResponse
import app.ui.util.UiHelpers
import com.google.gson.JsonObject

class DiscoverResponseHandler(private val profileFragment: SelectFragment) :
    (ApiResponse<JsonObject>) -> Unit {

    override fun invoke(response: ApiResponse<JsonObject>) {
        when (response) {
            is ApiResponse.Success -> {
                profileFragment.customProgressBar.update(false, false, false)
                // Fails with an exception if profile_state is absent or null in the body.
                profileFragment.homeViewModel.profileState =
                    response.data!!["profile_state"].asString
                profileFragment.showEmptyState()
                // With a select response already cached, the recycler view is rebuilt from it
                // rather than fetching search results and the select list again.
                if (profileFragment.homeViewModel.selectResponse == null) {
                    profileFragment.loadSearchResults(false)
                    profileFragment.loadSelectList(false)
                } else {
                    profileFragment.setupRecyclerView()
                }
                profileFragment.homeViewModel.searchLoaded = true
            }

            is ApiResponse.Error -> {
                profileFragment.customProgressBar.update(false, false, false)
                if (profileFragment.isActive) {
                    if (response.errorResponse.is_backend_error() && response.errorResponse.message?.isNotEmpty() == true) {
                        val context = profileFragment.requireContext()
                        val root = profileFragment.binding.root
                        UiHelpers.showErrorSnackbarConstraint(
                            root,
                            "binding.root",
                            response,
                            context,
                            root
                        )
                    } else {
                        UiUtils.showSnackbar(
                            profileFragment.requireContext(),
                            profileFragment.binding.root,
                            profileFragment.resources.getString(R.string.error_message)
                        )
                    }
                }
            }

            is ApiResponse.Loading -> {
                // The tag names the dialog inside the child fragment manager.
                UiUtils.showDialog(
                    profileFragment.customProgressBar,
                    profileFragment.childFragmentManager,
                    "DiscoverProgressDialog"
                )
            }
        }
    }
}
