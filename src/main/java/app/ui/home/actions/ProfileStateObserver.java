/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, so each emitted value goes
 * straight to the function, its result dropped.
 */
package app.ui.home.actions;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class ProfileStateObserver implements Observer {
    public final Function1 function;

    public ProfileStateObserver(Function1 function1) {
        this.function = function1;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }
}
