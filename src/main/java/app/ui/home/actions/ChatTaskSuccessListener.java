/*
 * Adapts a Function1 to a Task OnSuccessListener: it forwards the task's result object to that
 * function and discards what the function returns.
 */
package app.ui.home.actions;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ChatTaskSuccessListener implements OnSuccessListener {
    public final Function1 callback;

    public ChatTaskSuccessListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object object) {
        Function1 function1 = this.callback;
        // The null check runs on each success, so a null callback throws when the task succeeds,
        // not when the listener is built.
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(object);
    }
}
