/*
 * Click handler that scrolls the recent passes list back to the fragment's DEFAULT_INDEX position.
 * It reloads no data.
 */
package app.ui.home.menu.callbacks;

import android.view.View;

import com.brirafen.app.ui.home.menu.RecentPassFragment;

import app.databinding.RecentPassBinding;
import kotlin.jvm.internal.Intrinsics;

public final class RecentPassRefreshClickListener implements View.OnClickListener {
    public final RecentPassFragment fragment;

    public RecentPassRefreshClickListener(RecentPassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        RecentPassFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        RecentPassBinding binding = fragment.binding;
        // binding is nullable. If it is null when the click arrives, checkNotNull throws
        // NullPointerException instead of scrolling.
        Intrinsics.checkNotNull(binding);
        binding.recyclerView.scrollToPosition(RecentPassFragment.DEFAULT_INDEX);
    }
}
