/*
 * When audio stops, this pauses the holder's audio and then resets its view.
 */
package app.chat.matches

class TrackFinishListener(val viewHolder: ProfileAdapter.AudioViewHolder): ProfileAdapter.AudioStopCallback {
    override fun onStop() {
        viewHolder.pauseAudio()
        viewHolder.resetAudioView()
    }
}
