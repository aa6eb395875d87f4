/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, passing each emitted value
 * unchanged to it and dropping its result.
 */
package app.ui.home.actions;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class SettingsObserver implements Observer {
    public final Function1 function;

    public SettingsObserver(Function1 function1) {
        this.function = function1;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }
}
