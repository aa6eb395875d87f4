/*
 * Routes a tap on the matches screen's subscription entry after logging it.
 */
package app.chat.matches;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final MatchesAdapter adapter;

    public SubscriptionClickListener(MatchesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        MatchesAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.onViewClicked(view);
        // The flag is read from the adapter's combined matches response at click time. With a
        // subscription the goToLikesReceived callback runs; otherwise the buySubscription callback
        // runs.
        if (adapter.getCombinedMatchesResponse().getHas_subscription()) {
            adapter.getGoToLikesReceived().invoke();
        } else {
            adapter.getBuySubscription().invoke();
        }
    }
}
