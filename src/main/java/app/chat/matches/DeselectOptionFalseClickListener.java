/*
 * Tap handler for one option in a SelectionAdapter. It records the click with UiUtils, then calls
 * the adapter's onSelect callback with the option at the bound position and false. It is the
 * counterpart of SelectOptionTrueClickListener, which passes true.
 */
package app.chat.matches;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class DeselectOptionFalseClickListener implements View.OnClickListener {
    public final SelectionAdapter adapter;
    public final int position;

    public DeselectOptionFalseClickListener(SelectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SelectionAdapter adapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.onViewClicked(view);
        adapter.onSelect.invoke(adapter.options.get(position), Boolean.FALSE);
    }
}
