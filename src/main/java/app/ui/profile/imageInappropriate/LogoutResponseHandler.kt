/*
 * Maps each state of the logout request onto the fragment. Loading shows the overlay, and Error
 * hides it and may show a snackbar. Success clears the stored image review response and the saved
 * auth token.
 */
package app.ui.profile.imageInappropriate

import android.view.View
import com.ixtarel.app.R
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.profileState.ImageInappropriateFragment
import app.analytics.UiUtils

class LogoutResponseHandler(private val fragment: ImageInappropriateFragment) {
    operator fun invoke(it: ApiResponse<*>) {
        when (it) {
            is ApiResponse.Error -> {
                fragment.binding.loadingView.visibility = View.GONE
                // Snackbars appear only with face recognition on. A backend error with non-empty
                // text shows that text, and anything else shows the generic error string.
                if (fragment.useFirebaseFaceRecognition) {
                    if (it.errorResponse.is_backend_error() && !it.errorResponse.message.isNullOrEmpty()) {
                        UiUtils.showSnackbar(
                            fragment.requireContext(),
                            fragment.binding.root,
                            it.errorResponse.message
                        )
                    } else {
                        UiUtils.showSnackbar(
                            fragment.requireContext(),
                            fragment.binding.root,
                            fragment.resources.getString(R.string.error_message)
                        )
                    }
                }
            }
            is ApiResponse.Loading -> {
                fragment.binding.loadingView.visibility = View.VISIBLE
            }
            is ApiResponse.Success -> {
                fragment.binding.loadingView.visibility = View.GONE
                fragment.homeViewModel().imageInappropriateResponse = null
                // Only the auth token is removed and other stored values remain, unlike account
                // deletion, which clears them all.
                fragment.dataStore().deleteValue(DataStore.AUTH_TOKEN)
            }
        }
    }
}
