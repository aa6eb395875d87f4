/*
 * On a swipe-to-refresh gesture, asks the home view model's refresh callback to reload, then hides
 * the refresh spinner straight away.
 */
package app.ui.home.actions;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brirafen.app.databinding.FragmentInvitesBinding;
import com.brirafen.app.viewmodels.HomeViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class InvitesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final InvitesFragment fragment;

    public InvitesRefreshListener(InvitesFragment invitesFragment) {
        this.fragment = invitesFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        InvitesFragment fragment = this.fragment;
        HomeViewModel.RefreshCallback refreshCallback = fragment.getHomeViewModel().refreshCallback;
        // With no callback registered nothing is reloaded, but the spinner is still cleared.
        if (refreshCallback != null) {
            refreshCallback.refresh();
        }
        FragmentInvitesBinding binding = fragment.binding;
        // Throws if the fragment's view binding is already null.
        Intrinsics.checkNotNull(binding);
        // The spinner is cleared as soon as refresh() returns.
        binding.swipeRefreshLayout.setRefreshing(false);
    }
}
