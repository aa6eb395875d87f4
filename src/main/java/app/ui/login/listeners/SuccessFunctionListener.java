package app.ui.login.listeners;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a function as an OnSuccessListener: the result of every successful task is forwarded to it
 * unchanged, and whatever it returns is ignored.
 */
public final class SuccessFunctionListener implements OnSuccessListener {
    public final Function1 callback;

    public SuccessFunctionListener(Function1 function) {
        this.callback = function;
    }

    @Override
    public final void onSuccess(Object obj) {
        Function1 callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(obj);
    }
}
