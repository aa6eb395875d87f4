/*
 * Tracks each state of the audio prompt upload request and updates the editor fragment to match.
 * Loading shows the progress bar. Error hides it and, only when showErrors is set, shows either
 * the backend's own message or a generic error string. Success hides it, writes the uploaded
 * prompt and the server's completion figures into the shared home view model, then pops back to
 * home or to edit profile depending on openedFromHome.
 */
package app.ui.home.menu.callbacks

import android.view.View
import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.AudioPrompt
import com.brirafen.app.ui.home.menu.EditAudioPromptFragment
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref

class AudioPromptUploadHandler(
    private val fragment: EditAudioPromptFragment,
    private val audioPromptRef: Ref.ObjectRef<AudioPrompt?>,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The cast throws ClassCastException for anything that is not an ApiResponse, and subtypes
        // other than Error, Loading and Success pass through with no effect.
        when (val response = p1 as ApiResponse<*>) {
            is ApiResponse.Error -> {
                fragment.binding.progressBar.visibility = View.GONE
                if (fragment.showErrors) {
                    // Only a backend error with a non-empty message gets the detailed snackbar; a
                    // null or empty message, or a non-backend error, falls back to the
                    // R.string.error_message text.
                    if (response.errorResponse.is_backend_error() && !response.errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbar(
                            fragment.binding.root,
                            "binding.root",
                            response,
                            fragment.requireContext(),
                            fragment.binding.root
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
                fragment.binding.progressBar.visibility = View.VISIBLE
            }
            is ApiResponse.Success -> {
                fragment.binding.progressBar.visibility = View.GONE
                // audioPromptRef.element is read when Success arrives, not when the handler was
                // built, so it holds whatever prompt the caller last stored; a null selfProfile or
                // user skips the assignment.
                fragment.homeViewModel.selfProfile?.user?.audio_prompt = audioPromptRef.element
                // The payload must be a JsonObject with an integer percentage_profile_complete and
                // a boolean profile_complete_without_selfie; a null payload throws at !!, and a
                // missing key makes Gson's get return null so the as-call throws.
                fragment.homeViewModel.profileCompletePercentage =
                    (response.data!! as JsonObject).get("percentage_profile_complete").asInt
                fragment.homeViewModel.profileCompleteWithoutSelfie =
                    (response.data!! as JsonObject).get("profile_complete_without_selfie").asBoolean
                fragment.homeViewModel.ownInfo?.has_audio_prompt = true
                // popBackStack with inclusive false leaves the named destination on top, so the
                // user lands on home or edit profile itself.
                if (fragment.openedFromHome) {
                    fragment.navController.popBackStack(R.id.homeFragment, false)
                } else {
                    fragment.navController.popBackStack(R.id.editProfileFragment, false)
                }
            }
        }
    }
}
