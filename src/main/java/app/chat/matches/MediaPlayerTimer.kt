/*
 * Ticks every 50 ms and updates the holder's progress bar. Unlike the other timers, tick progress
 * is computed from the MediaPlayer passed to the constructor, while onFinish rewinds and pauses
 * the player read through presenter.audioPromptView. Both players must refer to the same playback
 * for the bar and the reset to match.
 */
package app.chat.matches

import android.media.MediaPlayer
import android.os.CountDownTimer

class MediaPlayerTimer(
    private val player: MediaPlayer,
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
            audioPromptProgress =
                ((player.currentPosition / 50) * 100 / (player.duration / 50)).toFloat()
            viewHolder.binding.audioProgressBar.progress = audioPromptProgress
        }
    }
}
