/*
 * Click handler bound to one ClickableItem. It animates the tapped view and then runs the item's
 * no-argument action. Because the item is fixed at construction, each listener serves exactly one
 * item.
 */
package app.ui.home.menu.callbacks;

import android.view.View;

import app.analytics.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final ClickableItem item;

    public ItemClickListener(ClickableItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        ClickableItem item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        UiUtils.animateClick(it);
        item.action.invoke();
    }
}
