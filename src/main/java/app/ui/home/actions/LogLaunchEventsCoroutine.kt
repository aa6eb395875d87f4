/*
 * Logs a one-time member event, male or female by the view model's gender, once the profile is
 * approved. It then sets a data store flag so that later calls skip it.
 */
package app.ui.home.actions

import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.enums.ProfileState
import com.brirafen.app.ui.home.HomeFragment

suspend fun logLaunchEvents(homeFragment: HomeFragment) {
    val isFirebaseLogged = homeFragment.dataStore.getValue(
        DataStore.FIREBASE_MEMBER_EVENT_LOGGED,
        false
    )
    // Unapproved profiles leave the flag unset, so a later call checks again.
    if (!isFirebaseLogged) {
        if (homeFragment.homeViewModel.profileState == ProfileState.approved.name) {
            val event =
                if (homeFragment.homeViewModel.gender.equals("male", ignoreCase = true)) {
                    "member_male"
                } else {
                    "member_female"
                }
            homeFragment.eventLogger.logEvent(event, false)

            homeFragment.dataStore.setValue(
                DataStore.FIREBASE_MEMBER_EVENT_LOGGED,
                true
            )
        }
    }
}
