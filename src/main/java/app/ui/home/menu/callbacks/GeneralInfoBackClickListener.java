/*
 * Click handler that animates the tapped view and then pops the fragment's back stack, going back
 * one destination.
 */
package app.ui.home.menu.callbacks;

import android.view.View;

import androidx.navigation.NavController;

import com.brirafen.app.ui.home.menu.GeneralInfoFragment;

import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class GeneralInfoBackClickListener implements View.OnClickListener {
    public final GeneralInfoFragment fragment;

    public GeneralInfoBackClickListener(GeneralInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        GeneralInfoFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        UiUtils.animateClick(it);
        // navController comes straight from the fragment. If it was never assigned, the click
        // throws UninitializedPropertyAccessException instead of navigating.
        NavController navController = fragment.navController;
        if (navController != null) {
            navController.popBackStack();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }
    }
}
