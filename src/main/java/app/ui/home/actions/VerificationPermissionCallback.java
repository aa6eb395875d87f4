/*
 * Handles the result of the verification permission request by checking each permission in the
 * fragment's verificationPermissions list against the current grant state. When all are granted it
 * starts verification; otherwise it shows a dialog pointing the user to the app settings.
 */
package app.ui.home.actions;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.analytics.UiUtils;
import app.ui.dialogs.GenericBottomDialog;

import kotlin.jvm.internal.Intrinsics;

public final class VerificationPermissionCallback implements ActivityResultCallback {
    public final DiscoverFragment fragment;

    public VerificationPermissionCallback(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        DiscoverFragment fragment = this.fragment;
        // Verification goes on only when every requested permission is granted
        boolean allGranted = true;
        // The result object is not read; each permission is queried afresh, and an empty list
        // counts as all granted.
        for (String permission : fragment.verificationPermissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // The first denied permission ends the scan.
                break;
            }
        }
        if (allGranted) {
            // The flag is set before startVerification runs.
            fragment.permissionsGranted = true;
            fragment.startVerification();
        } else {
            GenericBottomDialog dialog = fragment.genericBottomDialog;
            // Using the lateinit dialog before it is set throws the Kotlin uninitialized-property
            // error.
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("geneicBottomDialog");
                throw null;
            }
            dialog.setTitle("Permission Required");
            dialog.setMessage("Getting verified requires camera and storage permissions. Open settings to edit permissions.");
            dialog.setButtonText("Open Settings");
            // The button is rebound to OpenAppSettingsAction on every denial; the tag names the
            // dialog in the child FragmentManager.
            dialog.positiveClickListener = new OpenAppSettingsAction(dialog);
            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            UiUtils.showDialog(dialog, childFragmentManager, "Camera and Storage Dialog");
        }
    }
}
