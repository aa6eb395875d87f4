/*
 * Click handler for one row of the preferences list. While the fragment is enabled, it animates
 * the tap and then either opens the subscription purchase screen or runs the row's own action,
 * depending on that row's bought flag.
 */
package app.ui.home.menu.callbacks;

import android.view.View;

import androidx.navigation.NavController;

import com.ixtarel.app.R;
import com.brirafen.app.ui.home.menu.PreferencesFragment;

import java.util.List;

import app.analytics.UiUtils;
import kotlin.jvm.internal.Intrinsics;
import app.ui.util.UiHelpers;

public final class PreferencesItemClickListener implements View.OnClickListener {
    public final PreferencesFragment fragment;
    public final List preferencesList;
    /**
     * Position of this row in preferencesList. The lookup happens on every click, so the list must
     * still hold an item at this index or get throws IndexOutOfBoundsException.
     */
    public final int index;

    public PreferencesItemClickListener(PreferencesFragment fragment, List preferencesList, int index) {
        this.fragment = fragment;
        this.preferencesList = preferencesList;
        this.index = index;
    }

    @Override
    public final void onClick(View it) {
        PreferencesFragment fragment = this.fragment;
        List preferencesList = this.preferencesList;
        int index = this.index;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(preferencesList, "$preferencesList");
        // When the fragment's enabled flag is false, the click is ignored entirely, including the
        // animation.
        if (fragment.enabled) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            UiUtils.animateClick(it);
            // A row whose bought flag is set opens buy_subscription instead of running its action.
            // The action runs only when bought is false.
            if (((PreferenceItem) preferencesList.get(index)).bought) {
                String boughtFrom = "preferences_screen";
                Intrinsics.checkNotNullParameter(boughtFrom, "boughtFrom");
                Intrinsics.checkNotNullParameter(boughtFrom, "boughtFrom");
                NavController navController = fragment.navController;
                if (navController != null) {
                    // The bundle carries integer position 1 and string bought_from
                    // "preferences_screen". This is the same position value the recent passes
                    // listeners send.
                    navController.navigate(R.id.buy_subscription, UiHelpers.bundleOfIntAndString("position", 1, "bought_from", "preferences_screen"), null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
            }
            ((PreferenceItem) preferencesList.get(index)).action.invoke();
        }
    }
}
