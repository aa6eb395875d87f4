/*
 * Click handler that, while the chat fragment is ready, records the click, logs the
 * chat_profile_open event with the flag true, and then navigates to the profile.
 */
package app.ui.home.actions;

import android.view.View;

import com.brirafen.app.ui.home.ChatFragment;
import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class ChatProfileOpenClickListener implements View.OnClickListener {
    public final ChatFragment chatFragment;

    public ChatProfileOpenClickListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onClick(View view) {
        ChatFragment chatFragment = this.chatFragment;
        // Clicks before isReady is set do nothing, so neither the analytics event nor the
        // navigation happens.
        if (chatFragment.isReady) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            UiUtils.trackClick(view);
            chatFragment.getEventLogger().logEvent("chat_profile_open", true);
            chatFragment.navigateToProfile();
        }
    }
}
