/*
 * Reacts to the account button on the image-inappropriate screen: it hides the keyboard and shows
 * the fragment's ActionBottomDialog with Logout and Delete Account choices. The same dialog object
 * is reused, so both button texts and both click actions are set again on every tap before it is
 * shown.
 */
package app.ui.profile.imageInappropriate;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirafen.app.ui.profileState.ImageInappropriateFragment;

import app.analytics.UiUtils;
import app.ui.dialogs.ActionBottomDialog;

import kotlin.jvm.internal.Intrinsics;

public final class LogoutClickListener implements View.OnClickListener {
    public final ImageInappropriateFragment fragment;

    public LogoutClickListener(ImageInappropriateFragment imageInappropriateFragment) {
        this.fragment = imageInappropriateFragment;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        ImageInappropriateFragment imageInappropriateFragment = this.fragment;
        Intrinsics.checkNotNullParameter(imageInappropriateFragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.hideKeyboard(view);
        ActionBottomDialog actionBottomDialog = imageInappropriateFragment.actionBottomDialog;
        // actionBottomDialog is a late-initialised fragment property. If it was never set, the tap
        // throws UninitializedPropertyAccessException instead of showing the dialog.
        if (actionBottomDialog != null) {
            actionBottomDialog.setFirstButtonText("Logout");
            actionBottomDialog.setSecondButtonText("Delete Account");
            actionBottomDialog.firstClickListener = new LogoutDialogAction(imageInappropriateFragment);
            actionBottomDialog.secondClickListener = new DeleteAccountDialogAction(imageInappropriateFragment);
            FragmentManager childFragmentManager = imageInappropriateFragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            // Shown through the child fragment manager under the tag "ActionDialog".
            UiUtils.showDialog(actionBottomDialog, childFragmentManager, "ActionDialog");
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("actionBottomDialog");
        throw null;
    }
}
