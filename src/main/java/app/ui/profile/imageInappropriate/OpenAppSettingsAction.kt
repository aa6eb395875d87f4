/*
 * Opens the system's application details settings screen for this app from a bottom dialog.
 */
package app.ui.profile.imageInappropriate

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.ui.dialogs.GenericBottomDialog

class OpenAppSettingsAction(private val dialog: GenericBottomDialog) : () -> Unit {
    override operator fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI names this app. requireActivity throws if the dialog is not attached to
        // an activity.
        intent.data = Uri.fromParts("package", dialog.requireActivity().packageName, null)
        dialog.startActivity(intent)
    }
}
