/*
 * Layout-change listener on the chat RecyclerView that, after each layout pass, schedules a
 * ChatRecyclerScrollRunnable carrying the new and previous bottom edges and the fragment.
 */
package app.ui.home.actions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirafen.app.ui.home.ChatFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ChatRecyclerLayoutListener implements View.OnLayoutChangeListener {
    public final RecyclerView recyclerView;
    public final ChatFragment chatFragment;

    public ChatRecyclerLayoutListener(RecyclerView recyclerView, ChatFragment chatFragment) {
        this.recyclerView = recyclerView;
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        RecyclerView recyclerView = this.recyclerView;
        ChatFragment chatFragment = this.chatFragment;
        Intrinsics.checkNotNullParameter(recyclerView, "$this_apply");
        Intrinsics.checkNotNullParameter(chatFragment, "this$0");
        // The runnable runs on the view's thread at least 100 ms later, and each change posts its
        // own runnable without cancelling earlier ones. Example: a bottom edge moving from 1800 to
        // 1100 passes bottom=1100 and oldBottom=1800.
        recyclerView.postDelayed(new ChatRecyclerScrollRunnable(bottom, oldBottom, chatFragment), 100L);
    }
}
