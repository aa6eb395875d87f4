package app.ui.home.menu.callbacks;

import android.view.View;

import androidx.navigation.NavController;

import com.ixtarel.app.R;
import com.brirafen.app.ui.home.menu.RecentPassFragment;

import app.analytics.UiUtils;
import app.ui.util.UiHelpers;
import k.x.c.k_2;

/**
 * Opens buy_subscription from the recent-passes screen with position 1 and bought_from
 * "recent_passes". It matches RecentPassSubscribeClickListener in every argument.
 */
public final class RecentPassBuySubscriptionClickListener implements View.OnClickListener {
    public final RecentPassFragment fragment;

    public RecentPassBuySubscriptionClickListener(RecentPassFragment recentPassFragment) {
        this.fragment = recentPassFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecentPassFragment recentPassFragment = this.fragment;
        int DEFAULT_INDEX = RecentPassFragment.DEFAULT_INDEX;
        k_2.f(recentPassFragment, "this$0");
        // While the fragment is not enabled, taps are ignored, with no animation and no
        // navigation.
        if (recentPassFragment.enabled) {
            k_2.e(view, "it");
            UiUtils.animateClick(view);
            String boughtFrom = "recent_passes";
            k_2.f(boughtFrom, "boughtFrom");
            k_2.f(boughtFrom, "boughtFrom");
            NavController navController = recentPassFragment.navController;
            if (navController != null) {
                navController.e(R.id.buy_subscription, UiHelpers.bundleOfIntAndString("position", 1, "bought_from", boughtFrom), null);
            } else {
                k_2.n("navController");
                throw null;
            }
        }
    }
}
