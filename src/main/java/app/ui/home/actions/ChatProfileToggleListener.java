/*
 * Toggles the expanded profile panel of the chat screen, reading and writing the fragment's
 * isExpanded and isProfileLoaded state and hiding views through the binding passed in.
 */
package app.ui.home.actions;

import android.view.View;

import com.brirafen.app.ui.home.ChatFragment;
import app.databinding.ChatFragmentBinding;
import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class ChatProfileToggleListener implements View.OnClickListener {
    public final ChatFragment chatFragment;
    /**
     * View binding whose profile container and overlay are hidden directly when an already loaded
     * profile is expanded.
     */
    public final ChatFragmentBinding bindingHolder;

    public ChatProfileToggleListener(ChatFragment chatFragment, ChatFragmentBinding chatFragmentBinding) {
        this.chatFragment = chatFragment;
        this.bindingHolder = chatFragmentBinding;
    }

    @Override
    public final void onClick(View view) {
        ChatFragment chatFragment = this.chatFragment;
        ChatFragmentBinding chatFragmentBinding = this.bindingHolder;
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.trackClick(view);
        // The first click expands the profile. If it is already loaded, its container and overlay
        // go GONE before the open animation; otherwise hideProfile runs first.
        if (!chatFragment.isExpanded) {
            // The flag is set before any hiding or animating, so it already reads true while
            // animateProfileOpen runs.
            chatFragment.isExpanded = true;
            if (chatFragment.isProfileLoaded) {
                chatFragmentBinding.profileContainer.setVisibility(View.GONE);
                chatFragmentBinding.profileOverlay.setVisibility(View.GONE);
            } else {
                chatFragment.hideProfile();
            }
            chatFragment.animateProfileOpen();
        } else {
            // This branch hides the profile but leaves isExpanded true; nothing in this listener
            // sets it back to false.
            chatFragment.hideProfile();
        }
    }
}
