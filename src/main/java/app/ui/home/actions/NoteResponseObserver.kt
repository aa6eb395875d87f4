/*
 * Observes the response to sending a note from the discover screen. Errors refund one note to the
 * cached own info, if it is loaded, and show a snackbar only while notes are enabled. Success logs
 * one event chosen by message type and another chosen by section.
 */
package app.ui.home.actions

import com.ixtarel.app.R
import com.brirafen.app.data.enums.MessageType
import com.brirafen.app.data.model.ApiResponse
import app.util.showErrorSnackbarConstraint
import app.analytics.UiUtils

class NoteResponseObserver(
    private val fragment: DiscoverFragment,
    private val messageType: MessageType,
    private val section: String
) {
    operator fun invoke(response: ApiResponse<*>) {
        if (response is ApiResponse.Error) {
            // The note was not sent, so give it back
            val ownInfo = fragment.homeViewModel.ownInfo
            // The refund is skipped when own info has not been loaded, since a null ownInfo holds
            // no count to correct.
            if (ownInfo != null) {
                ownInfo.notes_left += 1
            }
            if (fragment.notesEnabled) {
                if (response.errorResponse.is_backend_error && !response.errorResponse.message.isNullOrEmpty()) {
                    showErrorSnackbarConstraint(fragment.binding!!.root, response, fragment.requireContext())
                } else {
                    UiUtils.showStringSnackbar(
                        fragment.requireContext(),
                        fragment.binding!!.root,
                        fragment.resources.getString(R.string.error_message)
                    )
                }
            }
        } else if (response is ApiResponse.Loading) {
        } else if (response is ApiResponse.Success<*>) {
            // Message types other than the four listed log nothing here.
            when (messageType) {
                MessageType.AUDIO -> fragment.eventLogger.logEvent("sent_notes_audio", true)

                MessageType.PHOTO -> fragment.eventLogger.logEvent("sent_notes_photo", true)

                MessageType.VIDEO -> fragment.eventLogger.logEvent("sent_notes_audio", true)

                MessageType.TEXT -> fragment.eventLogger.logEvent("sent_notes_audio", true)

                else -> Unit
            }
            // The section is matched as an exact string. Any value other than Discover, Select,
            // Passed or Requested logs no section event, so a success logs one or two events in
            // total.
            when (section) {
                "Discover" -> {
                    fragment.eventLogger.logEvent("note_sent", true)
                }

                "Select" -> {
                    fragment.eventLogger.logEvent("select_comment", true)
                }

                "Passed" -> {
                    fragment.eventLogger.logEvent("comment_recent_passes", true)
                }

                "Requested" -> {
                    fragment.eventLogger.logEvent("comment_your_likes", true)
                }
            }
        }
    }
}
