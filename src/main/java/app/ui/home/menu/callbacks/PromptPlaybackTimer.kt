/*
 * Drives the audio prompt playback UI from a countdown that ticks every 100 ms and reads the
 * fragment's media player on each tick to move the seek bar and the time label. When the player
 * reports less than one second of audio, or the countdown ends, it rewinds the player, clears
 * progress, sets the recording state to PLAY and shows the play button.
 */
package app.ui.home.menu.callbacks

import android.os.CountDownTimer
import com.brirafen.app.data.enums.RecordingState
import com.brirafen.app.ui.home.menu.EditAudioPromptFragment

class PromptPlaybackTimer(
    private val fragment: EditAudioPromptFragment,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 100) {
    override fun onTick(millisUntilFinished: Long) {
        val currentDuration = fragment.mediaPlayer!!.currentPosition / 1000
        val totalDuration = fragment.mediaPlayer!!.duration / 1000
        val cD = fragment.mediaPlayer!!.currentPosition / 100
        val tD = fragment.mediaPlayer!!.duration / 100
        // The check uses whole seconds, so audio shorter than 1000 ms takes the reset branch; it
        // also keeps tD at 10 or more, so the division cannot hit zero.
        if (totalDuration > 0) {
            // Progress is counted in tenths of a second: at 4350 ms of 10000 ms, cD is 43 and tD
            // is 100, which gives 43.
            fragment.playbackProgress = (cD * 100) / tD
            fragment.binding.seekBar.progress = fragment.playbackProgress.toFloat()
            fragment.updateTimer(
                fragment.binding.playPauseTimer,
                currentDuration,
                totalDuration
            )
            fragment.isPlayerReset = false
        } else {
            fragment.playbackProgress = 0
            fragment.mediaPlayer!!.seekTo(0)
            fragment.isPlayerReset = true
            fragment.binding.seekBar.progress = 0f
            fragment.recordingStateLive.value = RecordingState.PLAY
            fragment.resetPlayer()
            fragment.showPlayButton()
        }
    }

    /**
     * The reset is repeated here so playback returns to the start even when no tick took the reset
     * branch.
     */
    override fun onFinish() {
        fragment.playbackProgress = 0
        fragment.mediaPlayer!!.seekTo(0)
        fragment.binding.seekBar.progress = 0f
        fragment.isPlayerReset = true
        fragment.recordingStateLive.value = RecordingState.PLAY
        fragment.resetPlayer()
        fragment.showPlayButton()
    }
}
