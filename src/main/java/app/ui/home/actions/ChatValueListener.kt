package app.ui.home.actions

import com.brirafen.app.ui.home.ChatFragment
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * Listens to a single online flag. A cancelled read changes nothing, so the last value stays in
 * place.
 */
class ChatValueListener(
    private val fragment: ChatFragment
) : ValueEventListener {

    // Mirrors the stored online flag into the chat view model, false when absent
    override fun onDataChange(snapshot: DataSnapshot) {
        val onlineStatus = (snapshot.getValue(Boolean::class.java) ?: false)
        fragment.chatViewModel.isChatOnline.value = onlineStatus
    }
    override fun onCancelled(error: DatabaseError) {

    }

}
