/*
 * Handles a tap on the chat screen's back control by running the shared click handling and then
 * asking the owning ChatFragment to go back.
 */
package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import com.brirafen.app.ui.home.ChatFragment;

public final class ChatBackClickListener implements View.OnClickListener {
    public final ChatFragment owner;

    public ChatBackClickListener(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatFragment fragment = this.owner;
        UiUtils.handleClick(view);
        fragment.goBack();
    }
}
