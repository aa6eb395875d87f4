/*
 * Task success listener that hands the result to a stored Function1 and discards whatever that
 * function returns.
 */
package app.ui.home.actions;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HomeTaskSuccessListener implements OnSuccessListener {
    public final Function1 callback;

    public HomeTaskSuccessListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object object) {
        Function1 function1 = this.callback;
        // A null callback throws at the time of success rather than when the listener is created.
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(object);
    }
}
