/*
 * Sets up the fragment's two-button dialog as a cancellable logout confirmation and shows it. Only
 * the positive button gets an action here, and that action starts the logout request.
 */
package app.ui.profile.imageInappropriate

import com.brirafen.app.ui.profileState.ImageInappropriateFragment
import app.analytics.UiUtils

class LogoutDialogAction(private val fragment: ImageInappropriateFragment) : () -> Unit {
    override operator fun invoke() {
        listOf(
            fragment.genericTwoButtonNoTitleDialog.apply {
                isCancelable = true
                setMessage("Are you sure you want to\nLogout?")
                setNegativeText("Cancel")
                setPositiveText("Yes")
                setOnPositiveClick(LogoutAction(fragment = fragment)::invoke)
            }
        ).forEach {
            UiUtils.showDialog(it, fragment.childFragmentManager, "ShowDialog")
        }
    }
}
