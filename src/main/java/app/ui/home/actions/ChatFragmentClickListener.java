/*
 * Click handler for the chat screen that records the click through UiUtils.trackClick and then
 * tells the chat fragment to dismiss the keyboard; unlike the other chat handlers it has no
 * isReady check.
 */
package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import com.brirafen.app.ui.home.ChatFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ChatFragmentClickListener implements View.OnClickListener {
    public final ChatFragment chatFragment;

    public ChatFragmentClickListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onClick(View view) {
        ChatFragment chatFragment = this.chatFragment;
        // A null view throws here, before any tracking or keyboard work happens.
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.trackClick(view);
        chatFragment.dismissKeyboard();
    }
}
