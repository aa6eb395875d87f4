/*
 * When clicks are enabled, a tap marks in preferences that a chat was sent and then asks the
 * owning ChatFragment to send its chat request.
 */
package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import com.brirafen.app.ui.home.ChatFragment;

public final class ChatSendClickListener2 implements View.OnClickListener {
    public final ChatFragment owner;

    public ChatSendClickListener2(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatFragment fragment = this.owner;
        if (fragment.clicksEnabled) {
            UiUtils.handleClick(view);
            // The flag is written before the request is made.
            fragment.getPreferences().putBoolean("chat_sent", true);
            fragment.sendChatRequest();
        }
    }
}
