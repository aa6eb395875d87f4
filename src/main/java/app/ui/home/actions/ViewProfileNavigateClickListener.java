/*
 * Back-navigation handler for the view-profile screen: it records the click and pops the
 * NavController back stack. Unlike the report handler, it does not check isActive.
 */
package app.ui.home.actions;

import android.view.View;

import androidx.navigation.NavController;

import com.brirafen.app.ui.home.ViewProfileFragment;
import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class ViewProfileNavigateClickListener implements View.OnClickListener {
    public final ViewProfileFragment viewProfileFragment;

    public ViewProfileNavigateClickListener(ViewProfileFragment viewProfileFragment) {
        this.viewProfileFragment = viewProfileFragment;
    }

    @Override
    public final void onClick(View view) {
        ViewProfileFragment viewProfileFragment = this.viewProfileFragment;
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.trackClick(view);
        NavController navController = viewProfileFragment.navController;
        // The click is tracked before this check, so an uninitialized controller still leaves a
        // recorded click and then throws UninitializedPropertyAccessException.
        if (navController != null) {
            navController.popBackStack();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }
    }
}
