/*
 * Wraps a Kotlin one-argument function as a LiveData Observer, forwarding each value unchanged to
 * the callback; a null callback makes onChanged throw instead of ignoring the value.
 */
package app.ui.profile.imageInappropriate;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserverTwo implements Observer {
    public final Function1 callback;

    public FunctionObserverTwo(Function1 kotlinFunction1) {
        this.callback = kotlinFunction1;
    }

    @Override
    // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Function1 kotlinFunction1 = this.callback;
        Intrinsics.checkNotNullParameter(kotlinFunction1, "$tmp0");
        kotlinFunction1.invoke(obj);
    }
}
