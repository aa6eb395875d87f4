/*
 * A tap runs the shared click handling and launches ViewProfileCoroutine for the owning profile
 * fragment in that fragment's lifecycle scope.
 */
package app.ui.home.actions;

import android.view.View;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.analytics.UiUtils;
import com.brirafen.app.ui.home.ViewProfileFragment;

public final class ViewProfileClickListener implements View.OnClickListener {
    public final ViewProfileFragment owner;

    public ViewProfileClickListener(ViewProfileFragment viewProfileFragment) {
        this.owner = viewProfileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ViewProfileFragment fragment = this.owner;
        UiUtils.handleClick(view);
        // Each tap starts a separate coroutine, with no de-duplication, and the lifecycle scope
        // cancels them when the fragment is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ViewProfileCoroutine(fragment, null));
    }
}
