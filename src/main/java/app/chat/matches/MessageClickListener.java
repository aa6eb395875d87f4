/*
 * Opens a chat for one match row. After logging the click, it hands the row's Message and its
 * position, boxed as an Integer, to the MatchesAdapter's chat_with_user callback. Both values are
 * captured when the listener is built, so the position is the one the row had at binding time.
 */
package app.chat.matches;

import android.view.View;

import com.brirafen.app.data.response.home.chat.Message;

import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class MessageClickListener implements View.OnClickListener {
    public final MatchesAdapter adapter;
    public final Message user;
    public final int position;

    public MessageClickListener(MatchesAdapter adapter, Message user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        MatchesAdapter adapter = this.adapter;
        Message user = this.user;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(user, "$user");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.onViewClicked(view);
        adapter.getChat_with_user().invoke(user, Integer.valueOf(position));
    }
}
