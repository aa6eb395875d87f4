/*
 * Sends a note from a profile and reports the outcome. The request is observed for the view's
 * lifetime: a success logs analytics events by message type and note category, an error restores
 * the user's note count and shows a snackbar while the fragment is active. The note animation and
 * list step run as soon as the observer is registered, not after the response.
 */
package app.ui.home.actions

import androidx.lifecycle.asLiveData
import app.analytics.UiUtils
import com.ixtarel.app.R
import com.brirafen.app.data.enums.MessageType
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.ViewProfileFragment

class SendNoteCoroutine(
    private val fragment: ViewProfileFragment,
    private val params: HashMap<String, Any>,
    private val messageType: MessageType,
    private val noteCategory: String
) {
    fun send() {
        fragment.viewProfileViewModel.repository.sendNote(params).asLiveData().observe(fragment.viewLifecycleOwner) { response ->
            when (response) {
                is ApiResponse.Loading -> {
                    // Do Nothing for now
                }
                is ApiResponse.Success -> {
                    // Ordinal 1 logs the photo event; ordinals 0, 2 and 3 log the audio event and
                    // any other ordinal logs nothing.
                    when (messageType.ordinal) {
                        0 -> fragment.eventLogger.logEvent("sent_notes_audio", true)
                        1 -> fragment.eventLogger.logEvent("sent_notes_photo", true)
                        2 -> fragment.eventLogger.logEvent("sent_notes_audio", true)
                        3 -> fragment.eventLogger.logEvent("sent_notes_audio", true)
                    }
                    // Categories are matched by exact string; an unlisted category logs no
                    // category event.
                    when (noteCategory) {
                        "Select" -> fragment.eventLogger.logEvent("select_comment", true)
                        "Discover" -> fragment.eventLogger.logEvent("note_sent", true)
                        "Requested" -> fragment.eventLogger.logEvent("comment_your_likes", true)
                        "Passed" -> fragment.eventLogger.logEvent("comment_recent_passes", true)
                    }
                }
                is ApiResponse.Error -> {
                    // The note was not sent, so it is given back
                    fragment.homeViewModel.ownInfo?.let { user -> user.notes_left += 1 }
                    if(fragment.isActive) {
                        // The server's message is used only for a backend error with non-empty
                        // text; otherwise the generic error string is shown.
                        if (response.errorResponse.is_backend_error()&& !response.errorResponse.message.isNullOrEmpty()) {
                            UiUtils.showSnackbar(
                                context = fragment.requireContext(),
                                view = fragment.binding!!.root,
                                text = response.errorResponse.message!!
                            )
                        } else {
                            UiUtils.showSnackbar(
                                context = fragment.requireContext(),
                                view = fragment.binding!!.root,
                                text = fragment.resources.getString(R.string.error_message)
                            )
                        }
                    }
                }
            }
        }
        // This block runs whatever the response is, right after the observer is set up.
        fragment.viewProfileViewModel.run {
            // When opened from a list, the position is advanced before the animation, which is
            // told to move on by the true flag.
            if (fragment.args.fromList) {
                ++fragment.listPosition
                fragment.playActionAnimation(R.drawable.note_animation_koode, true)
            }
            else fragment.playActionAnimation(R.drawable.note_animation_koode, false)
        }
    }
}
