/*
 * Click handler that, once the chat fragment reports isReady, records the click and navigates to
 * the profile screen.
 */
package app.ui.home.actions;

import android.view.View;

import com.brirafen.app.ui.home.ChatFragment;
import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class ChatOptionsClickListener implements View.OnClickListener {
    public final ChatFragment chatFragment;

    public ChatOptionsClickListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onClick(View view) {
        ChatFragment chatFragment = this.chatFragment;
        // Before the fragment is ready the click is ignored completely, so no tracking event is
        // recorded and no navigation starts.
        if (chatFragment.isReady) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            UiUtils.trackClick(view);
            chatFragment.navigateToProfile();
        }
    }
}
