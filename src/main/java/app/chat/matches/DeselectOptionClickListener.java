/*
 * Tap handler for one row of the recent-passes list. After reporting the click to analytics, it
 * passes the item at the bound position and false to the adapter's viewProfile callback.
 * SelectOptionClickListener makes the same call with true.
 */
package app.chat.matches;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class DeselectOptionClickListener implements View.OnClickListener {
    public final RecentPassesAdapter adapter;
    public final int position;

    public DeselectOptionClickListener(RecentPassesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        RecentPassesAdapter adapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.onViewClicked(view);
        adapter.getViewProfile().invoke(adapter.getRecentPassesList().get(position), Boolean.FALSE);
    }
}
