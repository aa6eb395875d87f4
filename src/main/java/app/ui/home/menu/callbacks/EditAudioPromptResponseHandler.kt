/*
 * Tracks the save-profile request made by the audio prompt editor. Loading shows the progress bar.
 * Error hides it and, when showErrors is set, shows the backend message or a generic error.
 * Success promotes the pending profile to selfProfile, stores the completion figures from
 * SaveProfileResponse, recomputes the ownInfo flags for photos, audio prompt and icebreakers from
 * that profile, and pops back to edit profile.
 */
package app.ui.home.menu.callbacks

import android.view.View
import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.edit_profile.SaveProfileResponse
import com.brirafen.app.ui.home.menu.EditAudioPromptFragment

class EditAudioPromptResponseHandler(private val fragment: EditAudioPromptFragment) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The cast throws for anything that is not an ApiResponse; other subtypes are ignored.
        when (val response = p1 as ApiResponse<*>) {
            is ApiResponse.Error -> {
                fragment.binding.progressBar.visibility = View.GONE
                if (fragment.showErrors) {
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
                // The pending copy is promoted only once the server confirms, so a failed save
                // leaves selfProfile unchanged; afterwards both fields hold the same reference.
                fragment.homeViewModel.selfProfile =
                    fragment.homeViewModel.pendingSelfProfile
                // A null payload throws at !!, and a payload of another type throws at the cast.
                fragment.homeViewModel.profileCompletePercentage =
                    (response.data!! as SaveProfileResponse).percentage_profile_complete
                fragment.homeViewModel.profileCompleteWithoutSelfie =
                    (response.data!! as SaveProfileResponse).profile_complete_without_selfie
                // Four or more photos sets the flag, so 3 gives false and 4 gives true;
                // selfProfile!! throws if pendingSelfProfile was null.
                fragment.homeViewModel.ownInfo?.has_all_photos =
                    fragment.homeViewModel.selfProfile!!.user.photos.size >= 4
                // The flag is true whenever the saved profile has a non-null prompt.
                fragment.homeViewModel.ownInfo?.has_audio_prompt =
                    fragment.homeViewModel.selfProfile!!.user.audio_prompt != null
                // icebreakers must be non-null or !! throws, and a single icebreaker is enough to
                // set the flag.
                fragment.homeViewModel.ownInfo?.has_icebreakers =
                    fragment.homeViewModel.selfProfile!!.user.icebreakers!!.size > 0

                // Unlike the upload handler, this always returns to edit profile, whatever
                // openedFromHome holds.
                fragment.navController.popBackStack(R.id.editProfileFragment, false)
            }
        }
    }
}
