/*
 * Reads the REF_ID value from the splash activity's data store, defaulting to an empty string.
 */
package app.ui.splash

import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.splashScreen.SplashActivity

class RefIdLoader(private val activity: SplashActivity) {

    suspend fun load(): Any? {
        return activity.dataStore.getValue(DataStore.REF_ID, "")
    }
}
