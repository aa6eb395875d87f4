/*
 * Shows a fixed failure message in the chat layout if seven seconds pass: the countdown ticks
 * every second, but only the finish hides the progress bar and replaces the status text.
 */
package app.ui.home.actions

import android.os.CountDownTimer
import android.view.View
import app.databinding.ChatFragmentBinding

class ErrorTimeoutTimer(private val binding: ChatFragmentBinding) :
    CountDownTimer(7000L, 1000L) {

    override fun onFinish() {
        binding.progressBar.visibility = View.GONE
        binding.statusText.text = "Something went wrong. Our team is working on a solution, please come back later."
    }

    override fun onTick(millisUntilFinished: Long) {
        // Do nothing
    }
}
