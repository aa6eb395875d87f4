/*
 * Reads the support URL stored in the banned profile's data store, with an empty string as the
 * default, and writes it into the shared reference so the caller can read it after run returns.
 */
package app.ui.profile.imageInappropriate

import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.profileState.ProfileBanned
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking

class SupportVisibilityCoroutine(
        private val supportUrl: Ref.ObjectRef<String>,
        private val profileBanned: ProfileBanned,
) {

    suspend fun run() {
        supportUrl.element =
                runBlocking {
                    profileBanned.dataStore.getValue(
                            DataStore.SUPPORT_URL,
                            "",
                    )
                }
    }
}
