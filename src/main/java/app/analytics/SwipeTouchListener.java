/*
 * Touch listener that sets the owning ImageFragment's swiping flag and calls its swipe listener
 * with the view holder's g() value when a gesture ends far enough sideways.
 */
package app.analytics;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SwipeTouchListener implements View.OnTouchListener {

    public final ImageFragment owner;
    public final RecyclerView.b0 viewHolder;

    public SwipeTouchListener(ImageFragment owner, RecyclerView.b0 viewHolder) {
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageFragment owner = this.owner;
        RecyclerView.b0 viewHolder = this.viewHolder;
        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL; any other action sets swiping back to
        // false.
        owner.swiping = event.getAction() == 3 || event.getAction() == 1;
        // The sign is ignored, so a release at -120 dp triggers just as +120 dp does; both paths
        // return false and never consume the event.
        if (owner.swiping && Math.abs(owner.mView.getTranslationX()) >= owner.dpToPx(100)) {
            owner.swipeListener.onSwiped(viewHolder.g());
            return false;
        }
        return false;
    }
}
