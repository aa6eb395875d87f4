/*
 * When run, logs a Firebase screen_view event with the given screen name and class. If the shared
 * Firebase instance on eventLogger is still null, it creates and stores that instance first.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

internal class ScreenLogJob(
    private val eventLogger: EventLogger,
    private val screenName: String,
    private val screenClass: String,
) : Runnable {
    override fun run() {
        // Unlike EventLogger.logEvent, creating the instance here does not set the user id.
        if (eventLogger.firebaseAnalytics == null) {
            eventLogger.firebaseAnalytics = FirebaseAnalytics.getInstance(eventLogger.context)
        }
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        }
        eventLogger.firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }
}
