/*
 * Switches the chat screen's bottom area to the call prompt: it fills the prompt title and
 * subtitle and leaves the prompt layout as the only one of the four layouts visible.
 */
package app.ui.home.actions;

import android.view.View;

import app.analytics.UiUtils;
import app.databinding.ChatFragmentBinding;
import com.brirafen.app.ui.home.ChatFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CallPromptClickListener implements View.OnClickListener {
    public final ChatFragment owner;

    public CallPromptClickListener(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatFragment fragment = this.owner;
        UiUtils.handleClick(view);
        ChatFragmentBinding binding = fragment.binding;
        // A null binding raises the Kotlin uninitialized-property error; the throw after it is
        // never reached.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // With isAudioCall true and a nav-arg name of Sam, the title reads "Are you interested in
        // a", a line break, then "audio call with Sam?".
        String prompt = fragment.getChatViewModel().isAudioCall
                ? "Are you interested in a\naudio call with " + fragment.getNavArgs().name + '?'
                : "Are you interested in a\nvideo call with " + fragment.getNavArgs().name + '?';
        binding.callPromptTitle.setText(prompt);
        binding.callPromptSubtitle.setText("Private until you\u2019re both ready.");
        binding.messageLayout.setVisibility(View.GONE);
        binding.callButtonsLayout.setVisibility(View.GONE);
        binding.callPromptLayout.setVisibility(View.VISIBLE);
        binding.callRequestLayout.setVisibility(View.GONE);
    }
}
