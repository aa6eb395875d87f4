package app.ui.home.actions;

import com.brirafen.app.ui.home.ChatFragment;

/**
 * Keeps the last message in view when the chat list got shorter (the keyboard opened).
 */
public final class ChatRecyclerScrollRunnable implements Runnable {
    public final int bottom;
    public final int oldBottom;
    public final ChatFragment chatFragment;

    public ChatRecyclerScrollRunnable(int bottom, int oldBottom, ChatFragment chatFragment) {
        this.bottom = bottom;
        this.oldBottom = oldBottom;
        this.chatFragment = chatFragment;
    }

    @Override
    public final void run() {
        int count = chatFragment.getChatAdapter().getItemCount();
        if (bottom < oldBottom && count > 0) {
            chatFragment.getBinding().chatRv.scrollToPosition(count - 1);
        }
    }
}
