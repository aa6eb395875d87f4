/*
 * Click handler on the discover screen that records the click and then calls openSettings; it has
 * no readiness guard, so every click with a non-null view reaches openSettings.
 */
package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    public final DiscoverFragment settingsFragment;

    public SettingsClickListener(DiscoverFragment discoverFragment) {
        this.settingsFragment = discoverFragment;
    }

    @Override
    public final void onClick(View view) {
        DiscoverFragment discoverFragment = this.settingsFragment;
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.trackClick(view);
        discoverFragment.openSettings();
    }
}
