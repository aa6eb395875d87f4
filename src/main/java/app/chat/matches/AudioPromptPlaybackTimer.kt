/*
 * Drives a progress bar for audio playback. A CountDownTimer fires every 50 ms, and each tick
 * turns the media player's position into a percentage for the holder's bar. When the timer
 * finishes, it clears the progress, rewinds the player, pauses it if it is still playing and
 * resets the holder's view. The player is read through presenter.audioPromptView and must be
 * non-null.
 */
package app.chat.matches

import android.os.CountDownTimer

class AudioPromptPlaybackTimer(
    private val presenter: ProfileAdapter,
    private val viewHolder: ProfileAdapter.AudioViewHolder,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 50) {
    override fun onFinish() {
        presenter.audioPromptView.apply {
            audioPromptProgress = 0f
            viewHolder.binding.audioProgressBar.progress = 0f

            mediaPlayer!!.seekTo(0)
            if (mediaPlayer!!.isPlaying) {
                viewHolder.pauseAudio()
            }
            viewHolder.resetAudioView()
        }


    }

    override fun onTick(millisUntilFinished: Long) {
        presenter.audioPromptView.apply {
            // The position and duration are divided into 50 ms steps with integer math. For
            // example, position 3000 and duration 10000 give 60 * 100 / 200, which is 30f.
            audioPromptProgress = ((mediaPlayer!!.currentPosition / 50) * 100 / (mediaPlayer!!.duration / 50)).toFloat()

            viewHolder.binding.audioProgressBar.progress = audioPromptProgress
        }


    }
}
