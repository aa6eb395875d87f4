/*
 * Runs the account deletion in the fragment's lifecycle scope and keeps the job on the fragment.
 * The job is cancelled when the fragment's lifecycle is destroyed.
 */
package app.ui.profile.imageInappropriate

import androidx.lifecycle.lifecycleScope
import com.brirafen.app.ui.profileState.ImageInappropriateFragment
import kotlinx.coroutines.launch

class LaunchDeleteAccountAction(private val fragment: ImageInappropriateFragment) {
    operator fun invoke() {
        fragment.deleteAccountJob =
            fragment.lifecycleScope.launch { DeleteAccountCoroutine(fragment).invoke() }
        fragment.deleteAccountJob?.start()
    }
}
