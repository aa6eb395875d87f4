/*
 * Handles each state of a profile-save request for GeneralInfoFragment. Loading shows the progress
 * bar. Success copies completion flags, percentages and the work sections from the response into
 * the shared profile and HomeViewModel, stores a separate saved snapshot, and leaves the screen.
 * Error hides the progress bar, shows a message when canShowError allows it, and also leaves the
 * screen. Each branch uses the fragment's binding, so it must run while the view exists.
 */
package com.brirafen.app.ui.home.menu

import android.view.View
import com.google.gson.Gson
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.edit_profile.SaveProfileResponse
import com.brirafen.app.data.response.home.edit_profile.SelfProfileResponse
import app.analytics.UiUtils

internal class SaveResponseHandler(private val fragment: GeneralInfoFragment) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        // The cast is unchecked: anything that is not an ApiResponse throws ClassCastException,
        // and states other than Loading, Success and Error do nothing.
        response as ApiResponse<SaveProfileResponse?>
        if (response is ApiResponse.Loading) fragment.binding!!.progressBar.visibility = View.VISIBLE else if (response is ApiResponse.Success<*>) {
            fragment.binding!!.progressBar.visibility = View.GONE
            // A success with null data throws here.
            val profile: SaveProfileResponse = (response as ApiResponse.Success<SaveProfileResponse?>).data!!
            val selfProfile: SelfProfileResponse? = fragment.homeViewModel.selfProfile
            // Without a shared profile, none of the shared fields are updated, and the saved
            // snapshot below becomes null.
            if (selfProfile != null) {
                selfProfile.general_information_filled_completely = profile.general_information_filled_completely
                selfProfile.work_filled_completely = profile.work_filled_completely
                selfProfile.work_filled_partially = profile.work_filled_partially
                selfProfile.can_edit_date_of_birth = profile.can_edit_date_of_birth
                // From the user data only the two work sections are taken from the response; the
                // general information already in the shared profile stays as it is.
                selfProfile.user.partial_work = profile.user_info.partial_work
                selfProfile.user.old_work_v1 = profile.user_info.old_work_v1
                selfProfile.percentage_profile_complete = profile.percentage_profile_complete
                fragment.homeViewModel.percentageProfileComplete = profile.percentage_profile_complete
                fragment.homeViewModel.profileCompleteWithoutSelfie = profile.profile_complete_without_selfie
                // Uses the first photo's value, or an empty string when there are no photos or the
                // first has none.
                fragment.homeViewModel.profilePhoto = selfProfile.user.photos.firstOrNull()?.photo ?: ""
            }
            // Stores a separate copy of selfProfile, so later unsaved edits stay off it, and stores
            // null if there is none.
            fragment.homeViewModel.savedSelfProfile = Gson().fromJson(Gson().toJson(fragment.homeViewModel.selfProfile), SelfProfileResponse::class.java)
            fragment.navController.popBackStack()
        } else if (response is ApiResponse.Error) {
            fragment.binding!!.progressBar.visibility = View.GONE
            run {
                // When canShowError is false, no message is shown.
                if (fragment.canShowError) {

                    // The server's message is used only when it is flagged as a backend error and
                    // is non-empty; any other error shows the generic error string.
                    if (response.errorResponse.is_backend_error && !response.errorResponse.message.isNullOrEmpty())
                        UiUtils.showMessage(
                            fragment.requireContext(),
                            fragment.binding!!.root,
                            response.errorResponse.message!!
                        )
                    else
                        UiUtils.showMessage(
                            fragment.requireContext(),
                            fragment.binding!!.root,
                            fragment.resources.getString(R.string.error_message)
                        )
                }
            }
            // Both the success and error paths end with navController.popBackStack().
            fragment.navController.popBackStack()
        }
    }
}
