/*
 * Edit-profile click handler: when the profile fragment is editable, it records the click, logs
 * opened_edit_profile and navigates through the fragment's NavController.
 */
package app.ui.home.actions;

import android.view.View;

import androidx.navigation.NavController;

import com.ixtarel.app.R;

import app.analytics.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileEditClickListener implements View.OnClickListener {
    public final ProfileFragment profileFragment;

    public ProfileEditClickListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileFragment profileFragment = this.profileFragment;
        // Non-editable profiles ignore the click, with no tracking and no event.
        if (profileFragment.isEditable) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            UiUtils.trackClick(view);
            // The event is logged before the navController check, so it is recorded even when
            // navigation then throws on an uninitialized controller.
            profileFragment.getEventLogger().logEvent("opened_edit_profile", true);
            NavController navController = profileFragment.navController;
            if (navController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("navController");
                throw null;
            }
            f.a.b.a.a.E0("is_discover", false, navController, R.id.start_edit_profile, null);
        }
    }
}
