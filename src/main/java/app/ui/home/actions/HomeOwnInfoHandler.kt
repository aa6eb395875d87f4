/*
 * Handles responses for the user's own info on the home screen. A success stores the data in the
 * home view model. An error shows a snackbar only when the fragment is active and the backend
 * supplied a non-empty message. Loading is ignored.
 */
package app.ui.home.actions

import app.util.showErrorSnackbar
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.OwnInfo
import com.brirafen.app.ui.home.HomeFragment

class HomeOwnInfoHandler (private val fragment: HomeFragment) : (ApiResponse<*>) -> Unit {

    override fun invoke(response: ApiResponse<*>) {
        when (response) {
            is ApiResponse.Error -> {
                if (fragment.isActive) {
                    if (response.errorResponse.is_backend_error() && !response.errorResponse.message.isNullOrEmpty()) {
                        showErrorSnackbar(fragment.binding.root, response, fragment.requireContext())
                    }
                }
            }
            is ApiResponse.Loading -> {

            }
            is ApiResponse.Success -> {
                // Assumes the success payload is OwnInfo; any other type throws
                // ClassCastException.
                fragment.homeViewModel.setOwnInfo(response.data as OwnInfo)
            }
        }

    }
}
