/*
 * Click handler for positions past the adapter's items that calls UiUtils.preventDoubleClick and
 * forwards the position to onButtonClick, if it is set.
 */
package app.analytics;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class TrailingItemClickListener implements View.OnClickListener {

    public final int position;
    public final ImagePhotoAdapter adapter;

    public TrailingItemClickListener(int position, ImagePhotoAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = this.position;
        ImagePhotoAdapter adapter = this.adapter;
        UiUtils.preventDoubleClick(view);
        // Only a position at or past items.size() fires, for example position 5 with 5 items; a
        // smaller position does nothing here.
        if (position >= adapter.items.size()) {
            Function1 onButtonClick = adapter.onButtonClick;
            if (onButtonClick != null) {
                onButtonClick.invoke(position);
            }
        }
    }
}
