/*
 * Drives an audio prompt's progress bar every 50 ms from the MediaPlayer's position. It writes the
 * percentage to both the adapter's shared prompt state and the holder's progress view, and rewinds
 * and resets the player when the countdown ends.
 */
package app.chat.matches

import android.media.MediaPlayer
import android.os.CountDownTimer

class AudioProgressTimer(
    private val player: MediaPlayer,
    private val owner: ProfileAdapter,
    private val holder: ProfileAdapter.AudioViewHolder,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 50) {
    override fun onFinish() {
        owner.audioPrompt.audioPromptProgress = 0F
        holder.binding.progress.progress = 0F
        owner.audioPrompt.mediaPlayer!!.seekTo(0)
        if (owner.audioPrompt.mediaPlayer!!.isPlaying) holder.stopPlayback()
        holder.resetPlayerState()
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer math: at 2500 ms of 10000 ms, i=50 and t=200, so progress becomes 50*100/200 =
        // 25.
        val i = player.currentPosition / 50
        val t = player.duration / 50
        owner.audioPrompt.audioPromptProgress = (i * 100 / t).toFloat()
        holder.binding.progress.progress = owner.audioPrompt.audioPromptProgress
    }

}
