package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import com.brirafen.app.ui.home.ViewProfileFragment;

public final class ViewProfileClickListener implements View.OnClickListener {
    public final ViewProfileFragment owner;

    public ViewProfileClickListener(ViewProfileFragment viewProfileFragment) {
        this.owner = viewProfileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ViewProfileFragment fragment = this.owner;
        // UiUtils handles the tap first; every click starts a fresh ViewProfileCoroutine, with no
        // debounce here.
        UiUtils.handleClick(view);
        f.g.a.e.t.d_2.D1(d.u.q.b(fragment), null, null, new ViewProfileCoroutine(fragment, null), 3, null);
    }
}
