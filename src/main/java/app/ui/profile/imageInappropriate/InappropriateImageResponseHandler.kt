/*
 * Handles the server's reply after the fragment resubmits profile images, and routes the user by
 * the returned profile state. A successful reply replaces the home view model's stored response
 * but keeps its image list. It then moves to the banned or pending screen, or updates the cached
 * profile photos and goes home. Failures hide the overlay and, with face recognition on, show only
 * backend messages.
 */
package app.ui.profile.imageInappropriate

import android.os.Bundle
import android.view.View
import com.ixtarel.app.R
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.imageInappropriate.InappropriateImageResponse
import com.brirafen.app.ui.profileState.ImageInappropriateFragment
import app.analytics.UiUtils

class InappropriateImageResponseHandler(private val fragment: ImageInappropriateFragment) : (ApiResponse<*>) -> Unit {
    override operator fun invoke(it: ApiResponse<*>) {
        when (it) {
            is ApiResponse.Error -> {
                fragment.binding.loadingView.visibility = View.GONE
                if (fragment.useFirebaseFaceRecognition) {
                    // Unlike the delete and logout handlers, this has no generic fallback, so
                    // other errors leave no visible message.
                    if (it.errorResponse.is_backend_error() && !it.errorResponse.message.isNullOrEmpty()) {
                        UiUtils.showSnackbar(
                            fragment.requireContext(),
                            fragment.binding.root,
                            it.errorResponse.message
                        )
                    }
                }
            }
            is ApiResponse.Loading -> {
                fragment.binding.loadingView.visibility = View.VISIBLE
            }
            is ApiResponse.Success -> {
                fragment.binding.loadingView.visibility = View.GONE
                // The previously stored response must be non-null because its images are carried
                // into the copy. If it is null, this throws.
                fragment.homeViewModel().imageInappropriateResponse =
                    (it.data!! as InappropriateImageResponse)
                        .copy(images = fragment.homeViewModel().imageInappropriateResponse!!.images)
                if (fragment.homeViewModel().imageInappropriateResponse!!.status) {
                    fragment.homeViewModel().profileState =
                        fragment.homeViewModel().imageInappropriateResponse!!.profile_state
                    // A null profile state is saved as an empty string. It then falls through to
                    // the home path below.
                    fragment.dataStore().setValue(
                        DataStore.PROFILE_STATE,
                        fragment.homeViewModel().profileState ?: ""
                    )
                    // For example, "image_pending_approval" is stored and the pending screen
                    // shows. The return then skips the home navigation and keeps the stored
                    // response.
                    when (fragment.homeViewModel().profileState) {
                        "banned_state" -> {
                            fragment.navController.navigate(
                                R.id.start_banned,
                                Bundle(),
                                null
                            )
                            return
                        }
                        "image_inappropriate" -> {
                            fragment.showPendingScreen()
                            return
                        }
                        "image_pending_approval" -> {
                            fragment.showPendingScreen()
                            return
                        }
                        else -> {}
                    }
                    // The profile view model's photo list must not be empty, since first() throws
                    // on an empty list. A null photo becomes "".
                    fragment.homeViewModel().profilePhoto =
                        fragment.profileViewModel().photos.first().photo ?: ""
                    fragment.homeViewModel().selfProfileResponse?.user?.photos =
                        fragment.profileViewModel().photos
                    fragment.homeViewModel().otherSelfProfileResponse?.user?.photos =
                        fragment.profileViewModel().photos
                    // The stored response is cleared only on this home path, after the photos have
                    // been copied.
                    fragment.homeViewModel().imageInappropriateResponse = null
                    fragment.navController.navigate(
                        R.id.start_home_fragment,
                        Bundle(),
                        null
                    )
                } else {
                    // With a false status, the reply's message is shown only when it is present,
                    // and the screen stays where it is.
                    if (!fragment.homeViewModel().imageInappropriateResponse!!.message.isNullOrEmpty()) {
                        UiUtils.showMessage(
                            fragment,
                            fragment.homeViewModel().imageInappropriateResponse!!.message!!
                        )
                    }
                }
            }
        }
    }
}
