/*
 * Click handler that, while the recent passes fragment is enabled, animates the tap and navigates
 * to the subscription purchase destination with origin "recent_passes".
 */
package app.ui.home.menu.callbacks;

import android.view.View;

import androidx.navigation.NavController;

import com.ixtarel.app.R;
import com.brirafen.app.ui.home.menu.RecentPassFragment;

import app.analytics.UiUtils;
import kotlin.jvm.internal.Intrinsics;
import app.ui.util.UiHelpers;

public final class RecentPassSubscribeClickListener implements View.OnClickListener {
    public final RecentPassFragment fragment;

    public RecentPassSubscribeClickListener(RecentPassFragment recentPassFragment) {
        this.fragment = recentPassFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecentPassFragment recentPassFragment = this.fragment;
        Intrinsics.checkNotNullParameter(recentPassFragment, "this$0");
        // A disabled fragment ignores the click, so neither the animation nor navigation happens.
        if (recentPassFragment.enabled) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            UiUtils.animateClick(view);
            String boughtFrom = "recent_passes";
            Intrinsics.checkNotNullParameter(boughtFrom, "boughtFrom");
            Intrinsics.checkNotNullParameter(boughtFrom, "boughtFrom");
            NavController navController = recentPassFragment.navController;
            if (navController != null) {
                // The bundle holds integer position 1 and string bought_from "recent_passes". The
                // null argument means no extra navigation options.
                navController.navigate(R.id.buy_subscription, UiHelpers.bundleOfIntAndString("position", 1, "bought_from", boughtFrom), null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("navController");
                throw null;
            }
        }
    }
}
