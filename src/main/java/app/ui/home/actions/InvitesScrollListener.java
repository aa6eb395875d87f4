/*
 * Reacts to scrolling of the invites list in two ways. Past a scroll offset it shows a
 * scroll-to-top button. When the scrolled bottom lines up with the content height, it fetches the
 * next page of invites with the cursor from the last response and hands the results to
 * InvitesPageHandler.
 */
package app.ui.home.actions;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;

import com.brirafen.app.data.model.ApiResponse;
import com.brirafen.app.data.response.home.InvitesResponse;
import com.brirafen.app.databinding.FragmentInvitesBinding;
import com.brirafen.app.viewmodels.InvitesViewModel;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class InvitesScrollListener implements View.OnScrollChangeListener {
    public final InvitesFragment fragment;
    /**
     * Scroll offset in pixels beyond which the scroll-to-top button is shown.
     */
    public final int threshold;

    public InvitesScrollListener(int threshold, InvitesFragment invitesFragment) {
        this.threshold = threshold;
        this.fragment = invitesFragment;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int threshold = this.threshold;
        InvitesFragment fragment = this.fragment;
        // The test is strict: with a threshold of 500, scrollY 500 hides the button and 501 shows
        // it; INVISIBLE keeps its layout space.
        if (scrollY > threshold) {
            FragmentInvitesBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.scrollToTopButton.setVisibility(View.VISIBLE);
        } else {
            FragmentInvitesBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.scrollToTopButton.setVisibility(View.INVISIBLE);
        }
        // The match must be exact: a view bottom of 800 plus scrollY 1200 gives 2000, which loads
        // a page only when contentContainer is exactly 2000 tall.
        int bottom = view.getBottom() + scrollY;
        FragmentInvitesBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        // Reached the end of the list: load the next page
        if (bottom == binding.contentContainer.getHeight()) {
            InvitesResponse invitesResponse = fragment.getHomeViewModel().invitesResponse;
            if (invitesResponse != null) {
                String nextCursor = invitesResponse.getNextCursor();
                // With no cursor, nothing is requested.
                if (nextCursor != null) {
                    HashMap map = MapsKt.hashMapOf(new Pair<>("nextCursor", nextCursor));
                    InvitesViewModel model = fragment.getInvitesViewModel();
                    // Each scroll event that lands on the bottom while a cursor exists starts a
                    // new request and a new observer.
                    LiveData<ApiResponse<InvitesResponse>> data = FlowLiveDataConversions.asLiveData(model.repository.getLikesList(map));
                    LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                    InvitesPageHandler handler = new InvitesPageHandler(fragment);
                    // Observing with the view lifecycle owner stops delivery once the fragment's
                    // view is destroyed.
                    data.observe(viewLifecycleOwner, handler::invoke);
                }
            }
        }
    }
}
