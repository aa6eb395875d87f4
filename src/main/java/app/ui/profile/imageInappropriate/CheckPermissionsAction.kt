/*
 * Opens selfie verification once every permission in the fragment's list is granted. Otherwise it
 * asks for the missing ones through the fragment's permission launcher.
 */
package app.ui.profile.imageInappropriate

import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.ixtarel.app.R
import com.brirafen.app.ui.profileState.ImageInappropriateFragment

class CheckPermissionsAction(private val fragment: ImageInappropriateFragment) : () -> Unit {
    override operator fun invoke() {
        // Below API 29, the external-storage write permission joins the list before the check.
        if (Build.VERSION.SDK_INT < 29) {
            fragment.permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
        }
        // A result of 0 is PERMISSION_GRANTED. An empty list passes this check, so navigation
        // happens with no prompt.
        if (fragment.permissions.all {
                ContextCompat.checkSelfPermission(fragment.requireContext(), it) == 0
            }) {
            val bundle = Bundle()
            bundle.putBoolean("selfie_verify_image_inappropriate", true)
            fragment.navController.navigate(
                R.id.start_verification,
                bundle,
                null
            )
        } else {
            fragment.permissionLauncher.launch(fragment.permissions.toTypedArray(), null)
        }
    }
}
