/*
 * Opens the system settings page for this app's own details, so the user can change its
 * permissions.
 */
package app.ui.home.actions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.ui.dialogs.GenericBottomDialog

class OpenAppSettingsAction(private val fragment: GenericBottomDialog) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // A "package" URI with the app's package name selects its details page;
                // requireContext throws if the dialog is not attached.
                data = Uri.fromParts("package", fragment.requireContext().packageName, null)
            }
        )
    }
}
