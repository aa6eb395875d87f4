/*
 * Counts down 15 seconds in one-second ticks, and when it finishes it clears the shared running
 * flag and then updates the fragment's prompt state.
 */
package app.ui.home.menu.callbacks

import android.os.CountDownTimer
import com.brirafen.app.ui.home.menu.EditAudioPromptFragment
import kotlin.jvm.internal.Ref

// 15-second countdown for the audio prompt in EditAudioPromptFragment
class EditAudioPromptTimer(
    private val running: Ref.BooleanRef,
    private val fragment: EditAudioPromptFragment
) : CountDownTimer(15000L, 1000L) {
    override fun onFinish() {
        // Cleared first, so the caller can tell that the countdown is no longer active.
        running.element = false
        fragment.setPromptState("iqrkUMmojoIKYtQC", "J4mScWKZD9CxtFAz", true)
    }

    /**
     * Intermediate ticks are ignored.
     */
    override fun onTick(millisUntilFinished: Long) {}
}
