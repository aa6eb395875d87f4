/*
 * Click handler bound to one adapter position that calls UiUtils.preventDoubleClick on the view
 * and then forwards the position to the adapter's onItemClick callback, if it is set.
 */
package app.analytics;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final ImagePhotoAdapter adapter;

    public ItemClickListener(int position, ImagePhotoAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = this.position;
        ImagePhotoAdapter adapter = this.adapter;
        UiUtils.preventDoubleClick(view);
        // A position at or past the end of items is skipped, for example position 3 with 3 items;
        // TrailingItemClickListener handles that range instead.
        if (position < adapter.items.size()) {
            Function1 onItemClick = adapter.onItemClick;
            if (onItemClick != null) {
                onItemClick.invoke(position);
            }
        }
    }
}
