/*
 * Sends analytics events to Firebase Analytics and the Facebook app-events logger, and holds the
 * user attributes attached to them. The two-argument logEvent runs on an IO coroutine, fills any
 * unset attributes from dataStore, creates the Firebase instance on first use and sends the event.
 * ScreenLogJob shares that instance. The map overload sends at once with only the given
 * parameters, so dataStore must be set only before the two-argument form runs.
 */
package app.analytics

import android.content.Context
import androidx.core.os.bundleOf
import com.ixtarel.app.R
import com.brirafen.app.data.dataStore.DataStore
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class EventLogger(internal val context: Context) {

    var facebookLogger: AppEventsLogger =
        AppEventsLogger.newLogger(context, context.getString(R.string.facebook_app_id))
    lateinit var dataStore: DataStore

    internal var firebaseAnalytics: FirebaseAnalytics? = null
    // The advertising id (AdIdReadListener), sent as the device id.
    @JvmField
    var userId: String? = null
    val deviceId: String?
        get() = userId
    val appEventsLogger: AppEventsLogger
        get() = facebookLogger
    val purchaseLogger: AppEventsLogger
        get() = facebookLogger
    /**
     * An empty string or -1 means not loaded yet, and logEvent reads the value from dataStore only
     * then, so a stored empty value is read again on every event.
     */
    var personId = ""
    var age = -1
    var faith = ""
    var gender = ""

    var onRefChanged: ((String) -> Unit)? = null

    /** An event with its own parameters. */
    fun logEvent(eventName: String, params: Map<String, Any?>, fbEvent: Boolean) {
        // Spreads the map entries as key-value pairs into a Bundle; bundleOf throws
        // IllegalArgumentException for a value type a Bundle cannot hold.
        val bundle = bundleOf(*params.toList().toTypedArray())
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
        if (fbEvent) facebookLogger.logEvent(eventName, bundle)
    }

    fun logEvent(eventName: String, fbEvent: Boolean = true) {
        // Each call launches in a new scope on the IO dispatcher and returns at once; nothing
        // awaits or cancels the work.
        CoroutineScope(Dispatchers.IO).launch {
            if (personId.isEmpty()) {
                personId = dataStore.getValue(DataStore.REF_ID, "")
            }
            if (age == -1) {
                age = dataStore.getValue(DataStore.OWN_AGE, -1)
            }
            if (faith.isEmpty()) {
                faith = dataStore.getValue(DataStore.OWN_FAITH, "")
            }
            if (gender.isEmpty()) {
                gender = dataStore.getValue(DataStore.OWN_GENDER, "")
            }

            val bundle = bundleOf(
                "ref" to personId,
                "age" to age,
                "faith" to faith,
                "gender" to gender
            )

            // The user id is set only when the instance is first created here, using personId as
            // loaded at that moment.
            if (firebaseAnalytics == null) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                firebaseAnalytics!!.setUserId(personId)
            }

            // Firebase always receives the event; Facebook receives it only when fbEvent is true,
            // which is the default.
            if (fbEvent) {
                firebaseAnalytics!!.logEvent(eventName, bundle)
                facebookLogger.logEvent(
                    eventName,
                    bundle
                )
            } else {
                firebaseAnalytics!!.logEvent(eventName, bundle)
            }

        }
    }

    companion object {
        // Chat messages go out in plain text unless this is switched on.
        fun isEncryptionEnabled() = false
    }
}
