/*
 * Bridges a LiveData stream to a Function1 by invoking it with each value as delivered, null
 * included.
 */
package app.ui.home.actions;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewProfileStateObserver implements Observer {
    public final Function1 callback;

    public ViewProfileStateObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object object) {
        Function1 function1 = this.callback;
        // A null callback is only detected here, when the first value arrives.
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(object);
    }
}
