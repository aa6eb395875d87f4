/*
 * Adapts a Kotlin one-argument function to a LiveData Observer: each emitted value is passed
 * straight to the wrapped callback, and onChanged throws if that callback is null.
 */
package app.ui.profile.imageInappropriate;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver implements Observer {
    public final Function1 callback;

    public FunctionObserver(Function1 kotlinFunction1) {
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
