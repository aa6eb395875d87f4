package app.ui.home.menu.callbacks;

import com.brirafen.app.ui.home.menu.EditIceBreakerFragment;

import androidx.lifecycle.Observer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards every value it receives, unchanged, to the callback given at construction.
 */
public final class EditIceBreakerObserver implements Observer {
    public final Function1 callback;

    public EditIceBreakerObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object p0) {
        int DEFAULT_INDEX;
        Function1 callback = this.callback;
        DEFAULT_INDEX = EditIceBreakerFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(p0);
    }
}
