/*
 * A tap on the verification screen's back control runs the shared click handling, then pops the
 * back stack of the NavController found for the owning fragment.
 */
package app.ui.home.actions;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.UiUtils;
import com.brirafen.app.ui.home.GetVerifiedFragment;

public final class GetVerifiedBackClickListener implements View.OnClickListener {
    public final GetVerifiedFragment owner;

    public GetVerifiedBackClickListener(GetVerifiedFragment getVerifiedFragment) {
        this.owner = getVerifiedFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GetVerifiedFragment fragment = this.owner;
        UiUtils.handleClick(view);
        NavController controller = NavHostFragment.findNavController(fragment);
        // The boolean result is ignored, so a tap with nothing to pop has no further effect.
        controller.popBackStack();
    }
}
