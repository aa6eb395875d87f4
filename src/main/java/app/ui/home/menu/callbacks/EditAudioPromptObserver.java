package app.ui.home.menu.callbacks;

import com.brirafen.app.ui.home.menu.EditAudioPromptFragment;

import d.u.m0;
import k.x.b.l_2;
import k.x.c.k_2;

/**
 * Forwards every value it receives, unchanged, to the callback fixed at construction.
 */
public final class EditAudioPromptObserver implements m0 {
    public final l_2 callback;

    public EditAudioPromptObserver(l_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object p0) {
        int DEFAULT_INDEX;
        l_2 callback = this.callback;
        DEFAULT_INDEX = EditAudioPromptFragment.DEFAULT_INDEX;
        k_2.f(callback, "$tmp0");
        callback.invoke(p0);
    }
}
