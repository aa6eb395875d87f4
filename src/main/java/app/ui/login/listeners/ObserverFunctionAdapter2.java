package app.ui.login.listeners;

import androidx.lifecycle.Observer;

import com.brirafen.app.ui.login.PhoneNumberFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ObserverFunctionAdapter2 implements Observer {
    public final Function1 callback;

    public ObserverFunctionAdapter2(Function1 function) {
        this.callback = function;
    }

    @Override
    public final void onChanged(Object obj) {
        Function1 callback = this.callback;
        int defaultIndex = PhoneNumberFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(obj);
    }
}
