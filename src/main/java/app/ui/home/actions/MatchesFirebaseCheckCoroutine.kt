/*
 * Logs a has_match event once, as guarded by the stored flag. It goes to the event logger and, if
 * present, to the app events logger. Nothing is logged unless the matches response has at least
 * one conversation message or active linked user.
 */
package app.ui.home.actions

import com.brirafen.app.data.dataStore.DataStore

suspend fun matchesFirebaseCheckCoroutine (matchesFragment: MatchesFragment) {
    if (matchesFragment.matchesResponse.conversations.messages.isEmpty() &&
        matchesFragment.matchesResponse.active_linked_users.users.isEmpty()) {
        return
    }
    if (!matchesFragment.dataStore.getValue(DataStore.FIREBASE_CONNECTION_EVENT_LOGGED, false)) {
        matchesFragment.eventLogger.logEvent("has_match", false)
        matchesFragment.eventLogger.appEventsLogger?.let { it.logEvent("has_match") }
        matchesFragment.dataStore.setValue(DataStore.FIREBASE_CONNECTION_EVENT_LOGGED, true)
    }
}
