/*
 * Selects a chat channel when a row in MatchesAdapter2 is tapped, after logging the click.
 */
package app.chat.matches;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class ItemOffsetClickListener implements View.OnClickListener {
    public final MatchesAdapter2 adapter;
    public final int position;

    public ItemOffsetClickListener(MatchesAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        MatchesAdapter2 adapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.onViewClicked(view);
        // The channel index is the row position minus three: position 3 selects channel 0 and
        // position 5 selects channel 2.
        adapter.getPubnubConversationsInterface().onChannelSelected(adapter.getChannelList().get(position - 3));
    }
}
