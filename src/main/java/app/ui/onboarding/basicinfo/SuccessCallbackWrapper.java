package app.ui.onboarding.basicinfo;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin one-argument function to a Play services task success listener, passing the
 * task's result object through unchanged.
 */
public final class SuccessCallbackWrapper implements OnSuccessListener {
    public final Function1 callback;

    public SuccessCallbackWrapper(Function1 function1) {
        this.callback = function1;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        Function1 function1 = this.callback;
        function1.invoke(obj);
    }
}
