/*
 * Moves an audio prompt's progress bar in step with the ChatAdapter's media player, ticking every
 * 50 ms. Each tick writes the same percentage to the holder's audioState and to the bar. On
 * finish, the timer pauses playback, rewinds to the start and resets the prompt.
 */
package app.chat.matches

import android.os.CountDownTimer
import app.databinding.AudioPromptBinding

class AudioPromptTimer2(
    private val holder: ChatAdapter,
    private val binding: AudioPromptBinding,
    millisInFuture: Long
):CountDownTimer(millisInFuture, 50) {
    override fun onTick(millisUntilFinished: Long) {
        val currentPosition = holder.audioState.mediaPlayer?.currentPosition!!.div(50)
        val totalProgress = holder.audioState.mediaPlayer?.duration!!.div(50)


        // Both values are first divided by 50 using integer division. For example, 2500 ms of
        // 10000 ms gives 50*100/200 = 25.
        holder.audioState.progress = (currentPosition*100/totalProgress)
        binding.progressBar.progress= (currentPosition*100/totalProgress).toFloat()

    }

    override fun onFinish() {
        if (holder.audioState.mediaPlayer?.isPlaying!!) {
            holder.pauseAudio()
        }
        holder.audioState.progress = 0
        binding.progressBar.progress = 0f
        holder.audioState.mediaPlayer!!.seekTo(0)
        holder.resetAudioPrompt(binding)
    }
}
