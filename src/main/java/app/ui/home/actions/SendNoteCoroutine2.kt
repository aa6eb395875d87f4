/*
 * Sends a note through the discover view model's repository and observes the response with a
 * NoteResponseObserver carrying the message type and section for analytics.
 */
package app.ui.home.actions

import androidx.lifecycle.asLiveData
import com.brirafen.app.data.enums.MessageType

fun sendNoteCoroutine2(
    fragment: DiscoverFragment,
    params: HashMap<String, Any>,
    messageType: MessageType,
    section: String
) {
    val viewModel = fragment.discoverViewModel()
    val apiFlow = viewModel.repository.sendNote(params)
    val liveData = apiFlow.asLiveData()
    liveData.observe(fragment.viewLifecycleOwner, NoteResponseObserver(fragment, messageType, section)::invoke)
}
