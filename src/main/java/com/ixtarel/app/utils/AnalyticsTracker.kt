package com.ixtarel.app.utils

import com.ixtarel.app.AppApplication

/** The older version's analytics calls, logged through the app's EventLogger. */
object AnalyticsTracker {
    fun logEvent(event: String) = AppApplication.application.component.eventLogger.logEvent(event)

    fun trackEvent(event: String) = logEvent(event)
}
