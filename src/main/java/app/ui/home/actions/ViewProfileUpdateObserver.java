/*
 * LiveData observer that forwards each emitted value, possibly null, straight to its stored
 * Function1.
 */
package app.ui.home.actions;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewProfileUpdateObserver implements Observer {
    public final Function1 callback;

    public ViewProfileUpdateObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object object) {
        Function1 function1 = this.callback;
        // Construction does not check the callback; a null one throws here at the first emission.
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(object);
    }
}
