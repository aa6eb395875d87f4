package app.ui.home.menu.callbacks;

import com.brirafen.app.ui.home.menu.HelpCenterFragment;

import d.u.m0;
import k.x.b.l_2;
import k.x.c.k_2;

/**
 * Forwards every value it receives, unchanged, to the callback given at construction.
 */
public final class HelpCenterObserver implements m0 {
    public final l_2 callback;

    public HelpCenterObserver(l_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object p0) {
        int ZERO;
        l_2 callback = this.callback;
        ZERO = HelpCenterFragment.ZERO;
        k_2.f(callback, "$tmp0");
        callback.invoke(p0);
    }
}
