/*
 * Builds an intent for the system app-details settings screen, targeting this app's package, and
 * starts it from the dialog fragment.
 */
package app.ui.home.menu.callbacks

import android.content.Intent
import android.net.Uri
import app.ui.dialogs.GenericBottomDialog

// Opens this app's page in the system settings
class OpenAppSettingsAction(private val fragment: GenericBottomDialog) : () -> Unit {
    override fun invoke() {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        // This gives a "package:" URI built from the context's package name. It needs an attached
        // context, because requireContext throws otherwise.
        intent.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
        fragment.startActivity(intent)
    }
}
