/*
 * Reports a tap on a topic row by passing its bound position, boxed as an Integer, to the
 * TopicAdapter's listener. No analytics click event is sent.
 */
package app.chat.matches;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class IntOptionClickListener implements View.OnClickListener {
    public final TopicAdapter adapter;
    public final int position;

    public IntOptionClickListener(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        TopicAdapter adapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.listener.invoke(Integer.valueOf(position));
    }
}
