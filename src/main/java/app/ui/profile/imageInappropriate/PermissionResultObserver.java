/*
 * Receives the result of a multiple-permission request on the image-inappropriate screen, then
 * either starts selfie verification or explains what is missing. It does not read the map it is
 * given. It re-checks each entry of the fragment's permissions list against the current context,
 * so the decision follows the permissions held at that moment. If all are granted, it navigates to
 * start_verification with selfie_verify_image_inappropriate set to true. Otherwise it shows the
 * fragment's permission dialog, whose positive button runs OpenAppSettingsAction.
 */
package app.ui.profile.imageInappropriate;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;

import com.ixtarel.app.R;
import com.brirafen.app.ui.profileState.ImageInappropriateFragment;

import app.analytics.UiUtils;
import app.ui.dialogs.GenericBottomDialog;
import app.ui.util.UiHelpers;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultObserver implements ActivityResultCallback<Map<String, Boolean>> {
    public final ImageInappropriateFragment fragment;

    public PermissionResultObserver(ImageInappropriateFragment imageInappropriateFragment) {
        this.fragment = imageInappropriateFragment;
    }

    @Override
    // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Map<String, Boolean> map) {
        ImageInappropriateFragment imageInappropriateFragment = this.fragment;
        Intrinsics.checkNotNullParameter(imageInappropriateFragment, "this$0");
        List<String> list = imageInappropriateFragment.permissions;
        boolean allGranted = true;
        // An empty permissions list skips the loop and leaves allGranted true, so navigation
        // happens without any check.
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator<String> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (!(ContextCompat.checkSelfPermission(imageInappropriateFragment.requireContext(), it.next()) == 0)) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (allGranted) {
            NavController navController = imageInappropriateFragment.navController;
            // navController is late-initialised; if it was never set, this throws
            // UninitializedPropertyAccessException.
            if (navController != null) {
                UiHelpers.navigateWithBooleanArg("selfie_verify_image_inappropriate", true, navController, R.id.start_verification, null);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }
        GenericBottomDialog genericBottomDialog = imageInappropriateFragment.permissionDialog;
        if (genericBottomDialog != null) {
            genericBottomDialog.setTitle("Permission Required");
            genericBottomDialog.setMessage("Getting verified requires camera and storage permissions. Open settings to edit permissions.");
            genericBottomDialog.setPositiveButtonText("Open Settings");
            // The settings action is given the dialog itself, and the dialog object is reused
            // across results, so its texts are set again every time.
            genericBottomDialog.positiveClickListener = new OpenAppSettingsAction(genericBottomDialog);
            FragmentManager childFragmentManager = imageInappropriateFragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            // Shown through the child fragment manager under the tag "Camera and Storage Dialog".
            UiUtils.showDialog(genericBottomDialog, childFragmentManager, "Camera and Storage Dialog");
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("permissionDialog");
        throw null;
    }
}
