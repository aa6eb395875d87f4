/*
 * Logs a tap, then calls the SelectionAdapter's onSelect with the option at the bound position and
 * true. Its twin, DeselectOptionFalseClickListener, passes false, so the boolean is the only thing
 * telling the callback which of the two was tapped.
 */
package app.chat.matches;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class SelectOptionTrueClickListener implements View.OnClickListener {
    public final SelectionAdapter adapter;
    public final int position;

    public SelectOptionTrueClickListener(SelectionAdapter adapter, int position) {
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
        adapter.onSelect.invoke(adapter.options.get(position), Boolean.TRUE);
    }
}
