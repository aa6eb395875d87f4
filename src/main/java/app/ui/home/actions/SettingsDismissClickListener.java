/*
 * Click handler on the discover screen that records the click and then calls
 * setSettingsVisible(false); repeated clicks just pass false again.
 */
package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsDismissClickListener implements View.OnClickListener {
    public final DiscoverFragment settingsFragment;

    public SettingsDismissClickListener(DiscoverFragment discoverFragment) {
        this.settingsFragment = discoverFragment;
    }

    @Override
    public final void onClick(View view) {
        DiscoverFragment discoverFragment = this.settingsFragment;
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.trackClick(view);
        discoverFragment.setSettingsVisible(false);
    }
}
