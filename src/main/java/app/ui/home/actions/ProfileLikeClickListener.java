/*
 * A tap runs the shared click handling, bumps the profile fragment's click counter and launches
 * ViewProfileCoroutine in the fragment's lifecycle scope.
 */
package app.ui.home.actions;

import android.view.View;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.analytics.UiUtils;
import com.brirafen.app.ui.home.ViewProfileFragment;

public final class ProfileLikeClickListener implements View.OnClickListener {
    public final ViewProfileFragment owner;

    public ProfileLikeClickListener(ViewProfileFragment viewProfileFragment) {
        this.owner = viewProfileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ViewProfileFragment fragment = this.owner;
        UiUtils.handleClick(view);
        // The counter is raised before the coroutine is launched; apart from this step the tap
        // matches ViewProfileClickListener, and the scope cancels the job when the lifecycle is
        // destroyed.
        fragment.clickCount++;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ViewProfileCoroutine(fragment, null));
    }
}
