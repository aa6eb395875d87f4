/*
 * Implements the stop callback by halting the holder's playback and then resetting its player
 * state.
 */
package app.chat.matches

class AudioPlayerCallback(private val holder: ProfileAdapter.AudioViewHolder) : ProfileAdapter.AudioStopCallback {
    override fun onStop() {
        holder.stopPlayback()
        holder.resetPlayerState()
    }

}
