/*
 * Runnable that pushes a snapshot of the chat fragment's messages into its chat adapter.
 */
package app.ui.home.actions;

import com.brirafen.app.ui.home.ChatFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ChatScrollToBottomRunnable implements Runnable {
    public final ChatFragment chatFragment;

    public ChatScrollToBottomRunnable(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public final void run() {
        ChatFragment chatFragment = this.chatFragment;
        // An uninitialized chatAdapter throws UninitializedPropertyAccessException naming
        // chatAdapter, rather than a bare null pointer error.
        if (chatFragment.chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chatAdapter");
            throw null;
        }
        // toList copies the collection, so later changes to messages do not alter the list the
        // adapter received.
        chatFragment.chatAdapter.setMessages(kotlin.collections.CollectionsKt.toList(chatFragment.messages));
    }
}
