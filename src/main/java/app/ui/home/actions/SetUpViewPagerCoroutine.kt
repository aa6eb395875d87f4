/*
 * Prepares home-screen state. It fills the call and verification flags in the home view model,
 * then logs an analytics event once, tied to the profile's approval state. When the view model has
 * an id, only canMakeTriviaCall is set, copied from canPlayTrivia. Otherwise all five values are
 * read from the DataStore, defaulting to false or "".
 */
package app.ui.home.actions

import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.enums.ProfileState
import com.brirafen.app.ui.home.HomeFragment
import com.facebook.appevents.AppEventsConstants

class SetUpViewPagerCoroutine(private val fragment: HomeFragment) {

    suspend fun run() {
        // Launch and login fill these from the server just before home opens, while their stored
        // copies may still be on the way; the stored ones serve a home restored without either.
        if (fragment.homeViewModel.id != null) fragment.homeViewModel.canMakeTriviaCall = fragment.homeViewModel.canPlayTrivia
        else fragment.dataStore.run {
            fragment.homeViewModel.selfieVerificationAllowed =
                getValue(DataStore.SELFIE_VERIFICATION_ALLOWED, false)
            fragment.homeViewModel.selfieVerificationMessage =
                getValue(DataStore.SELFIE_VERIFICATION_MESSAGE, "")
            fragment.homeViewModel.canMakeTriviaCall =
                getValue(DataStore.CAN_MAKE_TRIVIA_CALL, false)
            fragment.homeViewModel.canMakeVideoCall =
                getValue(DataStore.CAN_MAKE_VIDEO_CALL, false)
            fragment.homeViewModel.canMakeAudioCall =
                getValue(DataStore.CAN_MAKE_AUDIO_CALL, false)
        }

        // The sent flag is stored only after an approved or disapproved profile triggers an event.
        // Any other status is checked again on later runs; once the flag is stored, neither event
        // repeats.
        val achievementUnlockEventSent =
            fragment.dataStore.getValue(DataStore.ACHIEVEMENT_UNLOCK_EVENT_SENT, false)
        if (!achievementUnlockEventSent) {
            if (fragment.homeViewModel.profileStatus == ProfileState.approved.name) {
                // When appEventsLogger is null, the event is skipped, but the flag is still
                // stored.
                fragment.eventLogger.appEventsLogger?.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL)
                fragment.dataStore.setValue(DataStore.ACHIEVEMENT_UNLOCK_EVENT_SENT, true)
            } else if (fragment.homeViewModel.profileStatus == ProfileState.disapproved.name) {
                fragment.eventLogger.appEventsLogger?.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT)
                fragment.dataStore.setValue(DataStore.ACHIEVEMENT_UNLOCK_EVENT_SENT, true)
            }
        }
    }
}
