/*
 * When clicks are enabled, a tap either sends the chat request or shows the chat-unavailable
 * state, chosen by the view model's canSendChat flag.
 */
package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import com.brirafen.app.ui.home.ChatFragment;

public final class ChatSendOrBuyClickListener implements View.OnClickListener {
    public final ChatFragment owner;

    public ChatSendOrBuyClickListener(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatFragment fragment = this.owner;
        if (fragment.clicksEnabled) {
            UiUtils.handleClick(view);
            // Only the sending branch records the chat_sent preference, and it does so before
            // sendChatRequest runs.
            if (fragment.getChatViewModel().canSendChat) {
                fragment.getPreferences().putBoolean("chat_sent", true);
                fragment.sendChatRequest();
            } else {
                fragment.showChatUnavailable();
            }
        }
    }
}
