/*
 * Handles each state of the app-launch request for the splash activity. An error shows a snackbar,
 * and the loading state is ignored. A success does one of three things: it blocks the app behind
 * an update dialog, offers logout for an invalid account, or copies the profile into the home view
 * model and the data store before a lifecycle coroutine chooses the screen. The view model's
 * profileState must be written before the invalid-account test and the routing read it. The
 * routing coroutine relies on the fields and data store values set just before it.
 */
package app.ui.splash

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.AppLaunchResponse
import com.brirafen.app.ui.splashScreen.SplashActivity
import kotlinx.coroutines.launch

class AppLaunchResponseHandler(private val activity: SplashActivity) : Function1<ApiResponse<AppLaunchResponse>, Unit> {
    /**
     * Called with every emission of the launch request, where p1 is the current state. Only the
     * Success branch changes the activity's state or navigation.
     */
    override fun invoke(p1: ApiResponse<AppLaunchResponse>) {
        when (p1) {
            is ApiResponse.Error -> {
                // Errors are reported only while the loading state is true. Once loading has
                // ended, an error is dropped without any feedback to the user.
                if (activity.homeViewModel.loadingState.value == true) {
                    // Only backend errors with a non-null, non-empty message are shown. Any other
                    // error produces nothing here.
                    if (p1.errorResponse.is_backend_error) {
                        if (!p1.errorResponse.message.isNullOrEmpty() && activity.homeViewModel.loadingState.value == true) {
                            UiUtils.showSnackbar(
                                activity,
                                activity.window.decorView as ViewGroup,
                                p1.errorResponse.message
                            )
                        }
                    }
                }
            }
            is ApiResponse.Loading -> {
            }
            is ApiResponse.Success<*> -> {
                // These two calls run before the payload is inspected, so the mandatory-update and
                // invalid-account paths also count as a handled launch.
                activity.launchHandled = true
                activity.onLaunchResponse()
                // The bare cast smart-casts p1.data to AppLaunchResponse for the rest of this
                // branch. Any other payload type throws ClassCastException after the two calls
                // above have already run.
                p1.data as AppLaunchResponse

                // A mandatory update takes precedence over everything else. In that case the
                // profile state and the other fields are not stored and no navigation happens.
                when {
                    // check if the app is invalid version: need update to proceed
                    p1.data.mandatory -> {

                        // The dialog cannot be dismissed with back or outside taps, so its
                        // positive button is the only way forward.
                        activity.updateAppDialog.also { dialog ->
                            dialog.setCancelable(false)
                            dialog.setTitle("Update App")
                            dialog.setMessage("A new version of the app  is available and is required to continue, please click below to update to the latest version.")
                            dialog.setPositiveText("Update Now")
                            // Opens the store link from resources in a viewing app, then finishes
                            // the splash activity so the outdated version cannot continue.
                            dialog.onPositiveClick = {
                                val appPackageName = dialog.getString(R.string.playStore_link)
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName))
                                dialog.startActivity(intent)
                                // exit the app once user attempts to update it
                                activity.finish()
                            }
                            UiUtils.showDialog(
                                dialog,
                                activity.supportFragmentManager,
                                "UpdateAppDialog"
                            )
                        }
                    }
                    else -> {
                        // Stored before the inner when because its invalid-account test reads
                        // profileState from the view model. For example, invalid_account true with
                        // profile_state "banned_state" skips the logout dialog and falls through
                        // to routing, which then sends the user to the banned screen.
                        activity.homeViewModel.profileState = p1.data.profile_state
                        when {
                            // account invalid, unless it is banned
                            p1.data.invalid_account && activity.homeViewModel.profileState != "banned_state" -> {
                                activity.invalidAccountDialog.also { dialog ->
                                    dialog.setCancelable(false)
                                    dialog.setTitle("Invalid Account")
                                    dialog.setMessage(p1.data.message ?: "")
                                    dialog.setPositiveText("Logout")
                                    // Logout only clears every data store value. Nothing in this
                                    // handler navigates or finishes the activity afterwards.
                                    dialog.onPositiveClick = {
                                        activity.dataStore.clearAllValues()
                                    }
                                    UiUtils.showDialog(
                                        dialog,
                                        activity.supportFragmentManager,
                                        "InvalidAccountDialog"
                                    )
                                }
                            }
                            else -> {
                                // Copies the launch payload into the view model so the screens
                                // reached after routing can read it without another request.
                                activity.homeViewModel.selfieGesture = p1.data.selfie_gesture
                                activity.homeViewModel.instagramReelWebpageURL = p1.data.instagram_reel_webpage_url
                                activity.homeViewModel.firstName = p1.data.first_name
                                activity.homeViewModel.age = p1.data.age
                                activity.homeViewModel.gender = p1.data.gender
                                activity.homeViewModel.avatar = p1.data.avatar
                                activity.homeViewModel.ref = p1.data.ref
                                activity.homeViewModel.percentageProfileComplete = p1.data.percentage_profile_complete
                                activity.homeViewModel.profileCompleteWithoutSelfie = p1.data.profile_complete_without_selfie
                                activity.homeViewModel.showWeekly = p1.data.show_weekly
                                activity.homeViewModel.verificationStatus = p1.data.verification_status
                                activity.homeViewModel.hasPremiumSubscription = p1.data.has_premium_subscription
                                activity.homeViewModel.applicationStage = p1.data.application_stage
                                activity.homeViewModel.supportUrl = p1.data.zendesk_url
                                // The view model keeps a nullable support URL, while the data
                                // store gets an empty string for null. That is the same default
                                // SupportVisibilityCoroutine passes when it reads the value back.
                                activity.dataStore.setValue(DataStore.SUPPORT_URL, p1.data.zendesk_url ?: "")
                                activity.homeViewModel.useFirebaseFaceRecognition = p1.data.use_firebase_face_recognition
                                activity.homeViewModel.id = p1.data.id
                                activity.homeViewModel.usePresignedUrl = p1.data.use_presigned_url
                                activity.homeViewModel.imageUploadApi = p1.data.image_upload_api
                                activity.homeViewModel.selfieVerificationAllowed =
                                    p1.data.selfie_verification_allowed
                                activity.homeViewModel.selfieVerificationMessage = p1.data.selfie_verification_message
                                activity.homeViewModel.canMakeAudioCall = p1.data.can_make_audio_call
                                activity.homeViewModel.canMakeVideoCall = p1.data.can_make_video_call
                                activity.homeViewModel.canPlayTrivia = p1.data.can_play_trivia
                                activity.homeViewModel.attemptsLeft = p1.data.attempts_left
                                activity.homeViewModel.hasSelectSubscription = p1.data.has_select_subscription
                                activity.homeViewModel.hasPlusSubscription = p1.data.has_plus_subscription

                                // persist values for components that read them from the dataStore
                                activity.dataStore.setValue(DataStore.SELFIE_VERIFICATION_ALLOWED, p1.data.selfie_verification_allowed)
                                activity.dataStore.setValue(
                                    DataStore.SELFIE_VERIFICATION_MESSAGE,
                                    p1.data.selfie_verification_message ?: ""
                                )
                                activity.dataStore.setValue(DataStore.CAN_MAKE_AUDIO_CALL, p1.data.can_make_audio_call)
                                activity.dataStore.setValue(DataStore.CAN_MAKE_VIDEO_CALL, p1.data.can_make_video_call)
                                // The trivia permission is persisted under the
                                // CAN_MAKE_TRIVIA_CALL key, with its value taken from
                                // can_play_trivia.
                                activity.dataStore.setValue(DataStore.CAN_MAKE_TRIVIA_CALL, p1.data.can_play_trivia)

                                // Set before the routing coroutine starts, so it is true even when
                                // that coroutine returns early or goes to the underage screen.
                                activity.homeViewModel.launchCompleted = true
                                // Routing runs in the activity's lifecycle scope because reading
                                // the data store suspends. The coroutine is cancelled if the
                                // activity is destroyed before it finishes.
                                activity.lifecycleScope.launch {
                                    // Branches are tried in order: age first, then a missing
                                    // profile state, then the profile state string. A stored age
                                    // of 17 gives 17 < 18 and goes to the underage screen whatever
                                    // the profile state. With no stored age, the default 18
                                    // passes. The underage branch has no current-destination
                                    // check.
                                    when {
                                        // if the user is underage
                                        (activity.dataStore.getValue(
                                            DataStore.USER_AGE_CHECK,
                                            18,
                                        ))
                                            .toInt() < 18 ->
                                            UiHelpers.navigateWithoutArgs(
                                                activity.navController,
                                                R.id.start_underAge,
                                                null
                                            )

                                        // if the user has no profile state yet
                                        activity.homeViewModel.profileState == null -> {
                                            // Each guard like this one returns from the coroutine
                                            // when the target screen is already showing. This way
                                            // a repeated launch response does not push the same
                                            // destination again.
                                            if (activity.navController.currentDestination?.id == R.id.onboardingFragment) return@launch
                                            UiHelpers.navigateWithBooleanArg(
                                                "use_firebase_face_recognition",
                                                activity.homeViewModel.useFirebaseFaceRecognition,
                                                activity.navController,
                                                R.id.start_onboarding_nav,
                                                null
                                            )
                                        }

                                        else -> when (activity.homeViewModel.profileState) {
                                            "image_inappropriate" -> {
                                                if (activity.navController.currentDestination?.id == R.id.imageInappropriateFragment) return@launch
                                                UiHelpers.navigateWithBooleanArg(
                                                    "use_firebase_face_recognition",
                                                    activity.homeViewModel.useFirebaseFaceRecognition,
                                                    activity.navController,
                                                    R.id.start_imageInappropriate,
                                                    null
                                                )
                                            }
                                            "image_pending_approval" -> {
                                                if (activity.navController.currentDestination?.id == R.id.imageInappropriateFragment) return@launch
                                                // pending approval navigates to the same screen as an inappropriate image
                                                UiHelpers.navigateWithBooleanArg(
                                                    "use_firebase_face_recognition",
                                                    activity.homeViewModel.useFirebaseFaceRecognition,
                                                    activity.navController,
                                                    R.id.start_imageInappropriate,
                                                    null
                                                )
                                            }
                                            "disabled" -> activity.showDisabledScreen()
                                            "banned_state" -> {
                                                // The guard compares against the profileBanned
                                                // destination, while navigation goes through the
                                                // start_banned action.
                                                if (activity.navController.currentDestination?.id == R.id.profileBanned) return@launch
                                                UiHelpers.navigateWithoutArgs(
                                                    activity.navController,
                                                    R.id.start_banned,
                                                    null
                                                )
                                            }
                                            else -> {
                                                // Every other non-null state, including values not
                                                // listed above, goes to home. The guard checks
                                                // homeFragment, while navigation goes through
                                                // start_home_fragment.
                                                if (activity.navController.currentDestination?.id == R.id.homeFragment) return@launch
                                                UiHelpers.navigateWithoutArgs(
                                                    activity.navController,
                                                    R.id.start_home_fragment,
                                                    null
                                                )

                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }
}
