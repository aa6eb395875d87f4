/*
 * Ticks every 50 ms and sets the holder's progress bar to the playback percentage, using the media
 * player read through presenter.audioPlayerView. On finish it zeroes the bar, seeks the player to
 * 0, pauses if the player is still playing and resets the audio view. It follows the same steps as
 * the other countdown timers but uses a different view object.
 */
package app.chat.matches

import android.os.CountDownTimer

class AudioPromptTimer(
    private val presenter: ProfileAdapter,
    private val viewHolder: ProfileAdapter.AudioViewHolder,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 50) {
    override fun onFinish() {
        presenter.audioPlayerView.apply {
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
        presenter.audioPlayerView.apply {
            // The integer math works in 50 ms units, so position 1000 and duration 4000 give 20 *
            // 100 / 80, which is 25f.
            audioPromptProgress = ((mediaPlayer!!.currentPosition / 50) * 100 / (mediaPlayer!!.duration / 50)).toFloat()
            viewHolder.binding.audioProgressBar.progress = audioPromptProgress
        }
    }
}
