/*
 * Wraps an already inflated chat screen view and resolves every child it exposes in the
 * constructor, so construction fails unless each id is found. @JvmField turns each property into a
 * plain public field, letting Java callers read binding.sendButton directly instead of through a
 * getter. The views cover the message list and input, the call buttons, a call prompt and a
 * request section, and the profile, unmatch and report actions.
 */
package app.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R

/** View binding of chat_fragment.xml. */
class ChatFragmentBinding(@JvmField val root: View) {
    /**
     * Typed as plain View, so callers can change its visibility but need a cast for ProgressBar
     * methods.
     */
    @JvmField val progressBar: View = root.findViewById(R.id.progress_bar)
    @JvmField val statusText: TextView = root.findViewById(R.id.status_text)
    /**
     * Declared as Button, so construction throws ClassCastException if back_button in the layout
     * is another view type.
     */
    @JvmField val backButton: Button = root.findViewById(R.id.back_button)
    @JvmField val partnerName: TextView = root.findViewById(R.id.partner_name)
    @JvmField val messageLayout: View = root.findViewById(R.id.message_layout)
    @JvmField val messageInput: EditText = root.findViewById(R.id.message_input)
    @JvmField val sendButton: Button = root.findViewById(R.id.send_button)
    @JvmField val chatRv: RecyclerView = root.findViewById(R.id.chat_rv)
    @JvmField val callButtonsLayout: View = root.findViewById(R.id.call_buttons_layout)
    @JvmField val audioCallButton: Button = root.findViewById(R.id.audio_call_button)
    @JvmField val videoCallButton: Button = root.findViewById(R.id.video_call_button)
    @JvmField val callPromptLayout: View = root.findViewById(R.id.call_prompt_layout)
    @JvmField val callPromptTitle: TextView = root.findViewById(R.id.call_prompt_title)
    @JvmField val callPromptSubtitle: TextView = root.findViewById(R.id.call_prompt_subtitle)
    @JvmField val callPromptYes: Button = root.findViewById(R.id.call_prompt_yes)
    @JvmField val callRequestLayout: View = root.findViewById(R.id.call_request_layout)
    @JvmField val chatRequestButton: Button = root.findViewById(R.id.chat_request_button)
    @JvmField val profileButton: Button = root.findViewById(R.id.profile_button)
    @JvmField val unmatchButton: Button = root.findViewById(R.id.unmatch_button)
    @JvmField val reportButton: Button = root.findViewById(R.id.report_button)
    @JvmField val profileContainer: View = root.findViewById(R.id.profile_container)
    @JvmField val profileOverlay: View = root.findViewById(R.id.profile_overlay)

    companion object {
        // @JvmStatic lets Java call ChatFragmentBinding.bind(view) without going through
        // Companion.
        @JvmStatic fun bind(view: View) = ChatFragmentBinding(view)
    }
}
