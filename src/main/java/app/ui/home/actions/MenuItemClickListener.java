/*
 * Click listener bound to one MenuItem: it records the click and then runs that item's menuAction
 * with no arguments.
 */
package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class MenuItemClickListener implements View.OnClickListener {
    public final MenuItem menuItem;

    public MenuItemClickListener(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(View view) {
        MenuItem menuItem = this.menuItem;
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.trackClick(view);
        // menuAction is read when the click happens, so the action held by the item at that moment
        // is the one that runs.
        menuItem.menuAction.invoke();
    }
}
