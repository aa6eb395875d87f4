/*
 * Handles the chat's back button: it blocks a repeat click, stops any playback, closes the chat,
 * then hides the soft keyboard if the input method reports an active view.
 */
package app.ui.home.actions

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.analytics.UiUtils
import app.databinding.ChatFragmentBinding
import com.brirafen.app.ui.home.ChatFragment

class KeyboardHideClickListener(
    private val chatFragment: ChatFragment,
    private val binding: ChatFragmentBinding
) : View.OnClickListener {

    override fun onClick(view: View) {
        UiUtils.preventDoubleClick(view)
        // The adapter may be null, in which case there is no playback to stop.
        chatFragment.chatAdapter?.stopPlayback()
        chatFragment.closeChat()
        // InputMethodManager.isActive() with no argument is true when any view is active in the
        // input method, not only an open keyboard.
        val isActive = (chatFragment.requireContext().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager).isActive
        Log.e(
            "ChatFragment",
            """
            KeyboardResult :$isActive
            """.trimIndent()
        )
        if (isActive) {
            val context = chatFragment.requireContext()
            val view = binding.backButton
            // Hiding needs a window token, taken here from the back button; any exception is
            // logged and the click still completes.
            try {
                (context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager)
                    .hideSoftInputFromWindow(view.windowToken, 0)
            } catch (e: Exception) {
                UiUtils.logException(e)
                e.printStackTrace()
            }
        }
    }
}
