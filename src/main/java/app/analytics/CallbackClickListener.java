/*
 * Click handler bound to one adapter position that forwards that position to the adapter's
 * onCallbackClick, read at click time. There is no bounds check and no double-click guard, and a
 * null callback does nothing.
 */
package app.analytics;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallbackClickListener implements View.OnClickListener {
    public final ImagePhotoAdapter adapter;
    public final int position;

    public CallbackClickListener(ImagePhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ImagePhotoAdapter adapter = this.adapter;
        int position = this.position;
        Function1<Integer, Unit> function1 = adapter.onCallbackClick;
        if (function1 != null) {
            function1.invoke(position);
        }
    }
}
