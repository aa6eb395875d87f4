package app.chat.matches;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class ItemOffsetClickListener implements View.OnClickListener {
    public final ConversationsAdapter adapter;
    public final int position;

    public ItemOffsetClickListener(ConversationsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ConversationsAdapter adapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.onViewClicked(view);
        // The matchesList index is the adapter position minus three, so position 3 opens the first
        // entry and positions below 3 have no entry.
        adapter.conversationsListener.onConversationClicked(adapter.matchesList.get(position - 3));
    }
}
