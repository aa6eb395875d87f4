/*
 * While the view-profile fragment is active, a click fills the fragment's action bottom sheet with
 * Report, Block and Cancel entries, binds both options to listeners built on this fragment, and
 * shows the sheet.
 */
package app.ui.home.actions;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.analytics.UiUtils;
import app.ui.dialogs.ActionBottomSheetDialog;
import com.brirafen.app.ui.home.ViewProfileFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ViewProfileReportClickListener implements View.OnClickListener {
    public final ViewProfileFragment viewProfileFragment;

    public ViewProfileReportClickListener(ViewProfileFragment viewProfileFragment) {
        this.viewProfileFragment = viewProfileFragment;
    }

    @Override
    public final void onClick(View view) {
        ViewProfileFragment viewProfileFragment = this.viewProfileFragment;
        // Inactive fragments ignore the click entirely, including tracking.
        if (viewProfileFragment.isActive()) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            UiUtils.trackClick(view);
            ActionBottomSheetDialog bottomSheet = viewProfileFragment.bottomSheet;
            // An uninitialized sheet throws before any text or listener is set.
            if (bottomSheet == null) {
                Intrinsics.throwUninitializedPropertyAccessException("actionBottomSheetDialog");
                throw null;
            }
            bottomSheet.setFirstOptionText("Report");
            // Both option listeners are reassigned on every click, replacing whatever earlier
            // clicks set.
            bottomSheet.firstOptionListener = new ViewProfileRefreshAction(viewProfileFragment);
            bottomSheet.setSecondOptionText("Block");
            bottomSheet.secondOptionListener = new ViewProfileLoadAction(viewProfileFragment);
            bottomSheet.setCancelText("Cancel");
            FragmentManager childFragmentManager = viewProfileFragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            // The sheet is shown through the child fragment manager under the tag Action bottom
            // sheet dialog.
            UiUtils.showDialog(bottomSheet, childFragmentManager, "Action bottom sheet dialog");
        }
    }
}
