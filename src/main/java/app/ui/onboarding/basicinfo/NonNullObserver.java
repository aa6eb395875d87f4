/*
 * LiveData observer that forwards every emitted value, null included, unchanged to the wrapped
 * Kotlin function.
 */
package app.ui.onboarding.basicinfo;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class NonNullObserver implements Observer {
    public final Function1 callback;

    public NonNullObserver(Function1 function1) {
        this.callback = function1;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Function1 function1 = this.callback;
        function1.invoke(obj);
    }
}
