/*
 * Passes a tap to the SelectAdapter's onKnowMoreClicked callback, together with whether the
 * current select response has a select subscription. Unlike the matches version, no analytics
 * event is logged.
 */
package app.chat.matches;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionSelectClickListener implements View.OnClickListener {
    public final SelectAdapter adapter;

    public SubscriptionSelectClickListener(SelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        SelectAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.callbacks.onKnowMoreClicked(adapter.selectResponse.getHas_select_subscription());
    }
}
