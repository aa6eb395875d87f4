package app.ui.home.menu.callbacks;

import android.view.View;

import com.brirafen.app.ui.home.menu.RecentPassFragment;

import app.databinding.RecentPassBinding;
import k.x.c.k_2;

/**
 * Bound to one RecentPassFragment. Its binding is read at click time, so it reflects the view that
 * exists when the tap happens.
 */
public final class RecentPassRefreshClickListener implements View.OnClickListener {
    public final RecentPassFragment fragment;

    public RecentPassRefreshClickListener(RecentPassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        RecentPassFragment fragment = this.fragment;
        int DEFAULT_INDEX = RecentPassFragment.DEFAULT_INDEX;
        k_2.f(fragment, "this$0");
        RecentPassBinding binding = fragment.binding;
        k_2.c(binding);
        binding.recyclerView.C(0, 0);
    }
}
