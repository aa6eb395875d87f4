/*
 * Stateless click listener whose only effect is tracking the click; the shared INSTANCE lets
 * callers reuse one object.
 */
package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class NoOpViewClickListener implements View.OnClickListener {
    public static final NoOpViewClickListener INSTANCE = new NoOpViewClickListener();

    public NoOpViewClickListener() {
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.trackClick(view);
    }
}
