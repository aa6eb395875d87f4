package app.ui.profile.imageInappropriate;

import androidx.lifecycle.Observer;

import com.brirafen.app.ui.profileState.ImageInappropriateFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserverFour implements Observer {
    public final Function1 callback;

    public FunctionObserverFour(Function1 kotlinFunction1) {
        this.callback = kotlinFunction1;
    }

    @Override
    // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Function1 kotlinFunction1 = this.callback;
        int marker = ImageInappropriateFragment.classInitMarker;
        Intrinsics.checkNotNullParameter(kotlinFunction1, "$tmp0");
        kotlinFunction1.invoke(obj);
    }
}
