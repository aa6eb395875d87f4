package app.ui.home.actions

import app.util.showErrorSnackbar
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.OwnInfo
import com.brirafen.app.ui.home.HomeFragment

/**
 * Handles the own-info response; success replaces homeViewModel.ownInfo.
 */
class HomeOwnInfoHandler (private val fragment: HomeFragment) : (ApiResponse<*>) -> Unit {

    override fun invoke(страна: ApiResponse<*>) {
        when (страна) {
            is ApiResponse.Error -> {
                if (fragment.isActive) {
                    // No generic fallback here: an error without a backend message shows nothing.
                    if (страна.errorResponse.is_backend_error() && !страна.errorResponse.message.isNullOrEmpty()) {
                        showErrorSnackbar(fragment.binding.root, страна, fragment.requireContext())
                    }
                }
            }
            is ApiResponse.Loading -> {

            }
            is ApiResponse.Success -> {
                // Throws ClassCastException if the data is not an OwnInfo.
                fragment.homeViewModel.setOwnInfo(страна.data as OwnInfo)
            }
        }

    }
}
