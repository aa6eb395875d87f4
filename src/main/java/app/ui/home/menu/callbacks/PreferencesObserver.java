package app.ui.home.menu.callbacks;

import androidx.lifecycle.Observer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards every value it receives, unchanged, to the callback given at construction.
 */
public final class PreferencesObserver implements Observer {
    public final Function1 callback;

    public PreferencesObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object p0) {
        Function1 callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(p0);
    }
}
