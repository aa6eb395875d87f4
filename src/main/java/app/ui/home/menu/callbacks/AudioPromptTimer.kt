/*
 * Keeps a seek bar and timer text in step with the fragment's media player by polling it every 100
 * ms. Each tick turns the player's position and duration into a percent and a seconds readout.
 * When the duration is under one second, or the countdown ends, it rewinds the player, marks
 * playback complete, sets the state to PLAY, resets the player and refreshes the buttons. The
 * fragment's mediaPlayer must stay non-null for the whole countdown, or the `!!` reads throw.
 */
package app.ui.home.menu.callbacks

import android.os.CountDownTimer
import com.brirafen.app.data.enums.RecordingState
import com.brirafen.app.ui.home.menu.EditAudioPromptFragment

class AudioPromptTimer(
    private val fragment: EditAudioPromptFragment,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 100) {

    override fun onTick(millisUntilFinished: Long) {
        val seconds = (fragment.mediaPlayer!!.currentPosition / 1000)
        val totalDuration = (fragment.mediaPlayer!!.duration / 1000)
        // Tenths of a second give finer percent steps: a position of 4500 ms and a duration of
        // 9000 ms give 45 and 90, so 50 percent.
        val seconds1 = (fragment.mediaPlayer!!.currentPosition / 100)
        val totalDuration1 = (fragment.mediaPlayer!!.duration / 100)
        // Any duration under 1000 ms counts as finished. Passing this check means totalDuration1
        // is at least 10, so the division below never divides by zero.
        if (totalDuration > 0) {
            fragment.progressPercent = (seconds1 * 100) / totalDuration1
            fragment.binding.seekBar.progress = fragment.progressPercent.toFloat()
            fragment.updateTimerText(fragment.binding.playPauseTimer, seconds, totalDuration)
            fragment.isCompleted = false
        } else {
            fragment.progressPercent = 0
            fragment.mediaPlayer!!.seekTo(0)
            fragment.isCompleted = true
            fragment.binding.seekBar.progress = 0F
            fragment.recordingStateLive.value = RecordingState.PLAY
            fragment.resetPlayer()
            fragment.updateButtons()
        }
    }

    override fun onFinish() {
        fragment.progressPercent = 0
        fragment.binding.seekBar.progress = 0F
        fragment.mediaPlayer!!.seekTo(0)
        fragment.isCompleted = true
        fragment.recordingStateLive.value = RecordingState.PLAY
        fragment.resetPlayer()
        fragment.updateButtons()
    }
}
