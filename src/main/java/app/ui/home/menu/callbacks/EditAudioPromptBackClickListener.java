/*
 * Click handler that plays the shared click animation on the tapped view and then pops the
 * fragment's navigation back stack, returning to the previous destination.
 */
package app.ui.home.menu.callbacks;

import android.view.View;

import androidx.navigation.NavController;

import com.brirafen.app.ui.home.menu.EditAudioPromptFragment;

import app.analytics.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class EditAudioPromptBackClickListener implements View.OnClickListener {
    public final EditAudioPromptFragment fragment;

    public EditAudioPromptBackClickListener(EditAudioPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EditAudioPromptFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.animateClick(view);
        // navController is read straight from the fragment. If it has not been assigned yet, the
        // click ends in an UninitializedPropertyAccessException instead of quietly doing nothing.
        NavController navigation = fragment.navController;
        if (navigation != null) {
            navigation.popBackStack();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }
    }
}
