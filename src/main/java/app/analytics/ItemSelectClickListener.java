/*
 * Click handler bound to one adapter position that calls UiUtils.preventDoubleClick on the view
 * and then forwards the position to the adapter's onItemClick, if it is set.
 */
package app.analytics;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ItemSelectClickListener implements View.OnClickListener {

    public final int position;
    public final ImagePhotoAdapter adapter;

    public ItemSelectClickListener(int position, ImagePhotoAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        int position = this.position;
        ImagePhotoAdapter adapter = this.adapter;
        UiUtils.preventDoubleClick(view);
        // A position at or past the end of items is skipped, for example position 4 with 4 items,
        // so only real items reach onItemClick.
        if (position < adapter.items.size()) {
            Function1 onItemClick = adapter.onItemClick;
            if (onItemClick != null) {
                onItemClick.invoke(position);
            }
        }
    }
}
