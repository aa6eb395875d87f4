/*
 * Stateless click listener whose only effect is recording the click through UiUtils.trackClick;
 * the shared INSTANCE lets every caller reuse one object.
 */
package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ChatNoOpClickListener implements View.OnClickListener {
    public static final ChatNoOpClickListener INSTANCE = new ChatNoOpClickListener();

    public ChatNoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.trackClick(view);
    }
}
