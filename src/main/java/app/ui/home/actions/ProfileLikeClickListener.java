package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import com.brirafen.app.ui.home.ViewProfileFragment;

public final class ProfileLikeClickListener implements View.OnClickListener {
    public final ViewProfileFragment owner;

    public ProfileLikeClickListener(ViewProfileFragment viewProfileFragment) {
        this.owner = viewProfileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ViewProfileFragment fragment = this.owner;
        UiUtils.handleClick(view);
        // clickCount goes up before the coroutine starts, so it counts taps, not completed
        // requests.
        fragment.clickCount++;
        f.g.a.e.t.d_2.D1(d.u.q.b(fragment), null, null, new ViewProfileCoroutine(fragment, null), 3, null);
    }
}
