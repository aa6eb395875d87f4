/*
 * Runs as a callback on a preferences snapshot after OTP verification. When a stored auth token
 * exists, it copies the verification response into the home view model, writes the support URL and
 * the selfie and call flags to the data store, and then navigates according to the profile state.
 * Each branch first checks the current destination, so a repeated callback does not navigate
 * twice. The progress view is hidden only after navigating. Without a stored token it does
 * nothing, and the screen and view model stay as they were.
 */
package app.ui.login.listeners

import android.view.View
import androidx.datastore.preferences.core.Preferences
import app.ui.util.UiHelpers
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.response.login.VerifyOtpResponse
import com.brirafen.app.ui.login.OtpFragment

/**
 * Copies the verified OTP response into the view model and data store,
 * then routes to the screen matching the profile state.
 */
class VerifyOtpResponseHandler(
    private val otpFragment: OtpFragment,
    private val verifyResponse: VerifyOtpResponse,
) : (Preferences) -> Unit {

    override fun invoke(preferences: Preferences) {
        val authToken = preferences[DataStore.AUTH_TOKEN]
        // The token in preferences is only checked for presence; the token put into the view model
        // comes from the response.
        if (authToken != null) {
            with(otpFragment) {
                this.homeViewModel.id = verifyResponse.id
                this.homeViewModel.authToken = verifyResponse.auth_token
                this.homeViewModel.profileState = verifyResponse.profile_state
                this.homeViewModel.applicationStage = verifyResponse.application_stage
                this.homeViewModel.zendeskUrl = verifyResponse.zendesk_url
                // Of the fields copied into the view model, only the support URL and, further
                // down, the selfie and call flags are also written to the data store.
                dataStore.setValue(DataStore.SUPPORT_URL, verifyResponse.zendesk_url ?: "")
                homeViewModel.useFirebaseFaceRecognition = verifyResponse.use_firebase_face_recognition
                verifyResponse.use_presigned_url
                verifyResponse.show_weekly
                this.homeViewModel.firstName = verifyResponse.first_name
                this.homeViewModel.mandatory = verifyResponse.mandatory
                this.homeViewModel.gender = verifyResponse.gender
                verifyResponse.age
                this.homeViewModel.avatar = verifyResponse.avatar
                this.homeViewModel.percentageProfileComplete = verifyResponse.percentage_profile_complete
                this.homeViewModel.verificationStatus = verifyResponse.verification_status
                this.homeViewModel.ref = verifyResponse.ref
                this.homeViewModel.hasPremiumSubscription = verifyResponse.has_premium_subscription
                verifyResponse.image_upload_api
                this.homeViewModel.selfieVerificationAllowed = verifyResponse.selfie_verification_allowed
                this.homeViewModel.selfieVerificationMessage = verifyResponse.selfie_verification_message
                this.homeViewModel.canMakeAudioCall = verifyResponse.can_make_audio_call
                this.homeViewModel.canMakeVideoCall = verifyResponse.can_make_video_call
                this.homeViewModel.canPlayTrivia = verifyResponse.can_play_trivia
                this.homeViewModel.instagramReelWebpageURL = verifyResponse.instagram_reel_webpage_url
                this.homeViewModel.selfieGesture = verifyResponse.selfie_gesture
                this.homeViewModel.attemptsLeft = verifyResponse.attempts_left
                this.homeViewModel.hasSelectSubscription = verifyResponse.has_select_subscription
                this.homeViewModel.hasPlusSubscription = verifyResponse.has_plus_subscription

                dataStore.setValue(DataStore.SELFIE_VERIFICATION_ALLOWED, verifyResponse.selfie_verification_allowed)
                dataStore.setValue(DataStore.SELFIE_VERIFICATION_MESSAGE, verifyResponse.selfie_verification_message ?: "")
                dataStore.setValue(DataStore.CAN_MAKE_AUDIO_CALL, verifyResponse.can_make_audio_call)
                dataStore.setValue(DataStore.CAN_MAKE_VIDEO_CALL, verifyResponse.can_make_video_call)
                dataStore.setValue(DataStore.CAN_MAKE_TRIVIA_CALL, verifyResponse.can_play_trivia)
                // Routing: banned_state goes to the banned screen, and the two image states go to
                // the image review screen with the face-recognition flag. A null state goes to
                // onboarding, and any other value goes to home.
                when (verifyResponse.profile_state) {
                    "banned_state" -> {
                        // Already on the target screen
                        if (navController.currentDestination?.id ==
                            com.ixtarel.app.R.id.profileBanned
                        ){
                            // return@with leaves the with block, which is the last statement of
                            // invoke, so the handler ends here without navigating or touching the
                            // progress view.
                            return@with
                        }
                        UiHelpers.navigateWithoutArgs(
                            navController,
                            com.ixtarel.app.R.id.start_banned,
                            null,
                        )
                        // On the early-return path this line is skipped, so the progress view
                        // keeps its current state.
                        binding.progressView.visibility = View.GONE
                    }

                    "image_pending_approval",
                    "image_inappropriate" -> {
                        if (navController.currentDestination?.id ==
                            com.ixtarel.app.R.id.imageInappropriateFragment
                        ){
                            return@with
                        }
                        // Passes the face-recognition flag, copied from the response above, as a
                        // boolean navigation argument.
                        UiHelpers.navigateWithBooleanArg(
                            "use_firebase_face_recognition",
                            homeViewModel.useFirebaseFaceRecognition,
                            navController,
                            com.ixtarel.app.R.id.start_imageInappropriate,
                            null
                        )
                        binding.progressView.visibility = View.GONE
                    }
                    // A null profile state is treated as a new registration. When a Facebook
                    // logger exists, the completed-registration event is logged before onboarding
                    // opens.
                    null -> {
                        if (navController.currentDestination?.id !=
                            com.ixtarel.app.R.id.onboardingFragment
                        ) {
                            analyticsTracker.facebookLogger?.logEvent(
                                com.facebook.appevents.AppEventsConstants.
                                EVENT_NAME_COMPLETED_REGISTRATION,
                            )
                            UiHelpers.navigateWithBooleanArg(
                                "use_firebase_face_recognition",
                                homeViewModel.useFirebaseFaceRecognition,
                                navController,
                                com.ixtarel.app.R.id.start_onboarding_nav,
                                null
                            )
                            binding.progressView.visibility = View.GONE
                        }
                    }
                    else -> {
                        // Any non-null state other than the three above counts as a finished
                        // profile. The same registration event is logged before going home, and if
                        // home is already showing nothing happens.
                        if (navController.currentDestination?.id !=
                            com.ixtarel.app.R.id.homeFragment
                        ) {
                            analyticsTracker.facebookLogger?.logEvent(
                                com.facebook.appevents.AppEventsConstants.
                                EVENT_NAME_COMPLETED_REGISTRATION
                            )
                            UiHelpers.navigateWithoutArgs(
                                navController,
                                com.ixtarel.app.R.id.start_home_fragment,
                                null
                            )
                            binding.progressView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
