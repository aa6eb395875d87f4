package app.ui.profile.imageInappropriate

import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.profileState.ProfileBanned
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking

class ProfileBannedSupportCoroutine(
    private val supportUrl: Ref.ObjectRef<String>,
    private val profileBanned: ProfileBanned
) {
    fun invoke() {
        // Blocks until the stored support URL is read and hands it back through the shared reference
        supportUrl.element = runBlocking {
            SupportUrlCoroutine(
                profileBanned = profileBanned
            ).invokeSuspend()
        }
    }

    class SupportUrlCoroutine(private val profileBanned: ProfileBanned) {

        /**
         * Reads the stored support URL and falls back to an empty string when none is saved.
         */
        suspend fun invokeSuspend() = profileBanned.dataStore.getValue(DataStore.SUPPORT_URL, "")

    }
}
