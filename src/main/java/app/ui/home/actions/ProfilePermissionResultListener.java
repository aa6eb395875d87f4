/*
 * Handles the permission result for profile verification. If every entry in requiredPermissions is
 * currently granted, it sets hasPermissions and starts verification. Otherwise it fills in the
 * fragment's bottom dialog with a title, a message and an Open Settings button, and shows it.
 */
package app.ui.home.actions;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.analytics.UiUtils;
import app.ui.dialogs.GenericBottomDialog;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class ProfilePermissionResultListener implements ActivityResultCallback {
    public final ProfileFragment profileFragment;

    public ProfilePermissionResultListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void onActivityResult(Object object) {
        ProfileFragment profileFragment = this.profileFragment;
        Map map = (Map) object;
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        List<String> permissions = profileFragment.requiredPermissions;
        // Granted only when every required permission is held (also when none are required)
        boolean allGranted = true;
        for (String permission : permissions) {
            // The first missing permission ends the loop. Example: with required permissions [A,
            // B], A granted and B denied, the loop stops at B with allGranted false, so the dialog
            // is shown.
            if (ContextCompat.checkSelfPermission(profileFragment.requireContext(), permission) != 0) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            profileFragment.hasPermissions = true;
            profileFragment.startVerification();
        } else {
            GenericBottomDialog dialog = profileFragment.genericBottomDialog;
            // An uninitialized dialog throws UninitializedPropertyAccessException before any text
            // is set.
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("geneicBottomDialog");
                throw null;
            }
            dialog.setTitle("Permission Required");
            dialog.setMessage("Getting verified requires camera and storage permissions. Open settings to edit permissions.");
            dialog.setButtonText("Open Settings");
            // The button listener is replaced on every denial and is bound to this same dialog
            // instance.
            dialog.buttonListener = new SettingsOpenClickListener(dialog);
            FragmentManager childFragmentManager = profileFragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            // The dialog is shown in the child fragment manager under the tag Camera and Storage
            // Dialog.
            UiUtils.showDialog(dialog, childFragmentManager, "Camera and Storage Dialog");
        }
    }
}
