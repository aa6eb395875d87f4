/*
 * On a tap, and only while the owning ChatFragment has clicks enabled, runs the shared click
 * handling and then shows the chat-unavailable state; disabled taps do nothing.
 */
package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import com.brirafen.app.ui.home.ChatFragment;

public final class ChatRetryClickListener implements View.OnClickListener {
    public final ChatFragment owner;

    public ChatRetryClickListener(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatFragment fragment = this.owner;
        if (fragment.clicksEnabled) {
            UiUtils.handleClick(view);
            fragment.showChatUnavailable();
        }
    }
}
