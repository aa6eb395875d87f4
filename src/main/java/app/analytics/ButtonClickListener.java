/*
 * Click handler bound to one adapter position that forwards that position to the adapter's
 * onButtonClick callback. The callback is read at click time, and if it is null the click does
 * nothing.
 */
package app.analytics;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ButtonClickListener implements View.OnClickListener {

    public final ImagePhotoAdapter adapter;
    public final int position;

    public ButtonClickListener(ImagePhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ImagePhotoAdapter adapter = this.adapter;
        int position = this.position;
        Function1 onButtonClick = adapter.onButtonClick;
        if (onButtonClick != null) {
            onButtonClick.invoke(position);
        }
    }
}
