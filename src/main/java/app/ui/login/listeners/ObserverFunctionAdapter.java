/*
 * Adapts a function to a LiveData Observer: each changed value goes straight to the wrapped
 * function, and any return value is dropped.
 */
package app.ui.login.listeners;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ObserverFunctionAdapter implements Observer {
    public final Function1 callback;

    public ObserverFunctionAdapter(Function1 function) {
        this.callback = function;
    }

    @Override
    public final void onChanged(Object obj) {
        Function1 callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(obj);
    }
}
