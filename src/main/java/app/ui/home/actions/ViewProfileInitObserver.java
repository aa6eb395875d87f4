/*
 * Observer wrapper that invokes its Function1 with each LiveData value, null included.
 */
package app.ui.home.actions;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewProfileInitObserver implements Observer {
    public final Function1 callback;

    public ViewProfileInitObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object object) {
        Function1 function1 = this.callback;
        // A null callback passes the constructor and throws here when the first value is
        // delivered.
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(object);
    }
}
