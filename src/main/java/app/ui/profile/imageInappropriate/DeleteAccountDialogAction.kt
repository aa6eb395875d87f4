/*
 * Fills the fragment's delete-account dialog with its title, message and button text, then shows
 * it. Confirming launches the account deletion coroutine.
 */
package app.ui.profile.imageInappropriate

import com.brirafen.app.ui.profileState.ImageInappropriateFragment
import app.analytics.UiUtils

class DeleteAccountDialogAction(private val fragment: ImageInappropriateFragment) : () -> Unit {
    override operator fun invoke() {
        listOf(
            fragment.deleteAccountDialog.apply {
                setTitle("Delete Account")
                setMessage(fragment.deleteMessage)
                setPositiveText("Delete Now")
                setOnPositiveClick(LaunchDeleteAccountAction(fragment = fragment)::invoke)
            }
        ).forEach {
            // The one-item list only scopes the configured dialog for showing under the
            // "DeleteAccount" tag.
            UiUtils.showDialog(it, fragment.childFragmentManager, "DeleteAccount")
        }
    }
}
