/*
 * Send-button handler: once the chat fragment is ready, it records the click and calls
 * sendMessage.
 */
package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import com.brirafen.app.ui.home.ChatFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ChatSendClickListener implements View.OnClickListener {
    public final ChatFragment chatFragment;

    public ChatSendClickListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onClick(View view) {
        ChatFragment chatFragment = this.chatFragment;
        // Taps made before isReady is true are dropped, so no click is recorded and no message is
        // sent.
        if (chatFragment.isReady) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            UiUtils.trackClick(view);
            chatFragment.sendMessage();
        }
    }
}
