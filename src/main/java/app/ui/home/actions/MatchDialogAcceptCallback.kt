/*
 * Runs on the match dialog's positive click: it records that the note was accepted, then accepts
 * the match.
 */
package app.ui.home.actions

import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.home.ViewProfileFragment

class MatchDialogAcceptCallback(private val fragment: ViewProfileFragment) : () -> Unit {
    override fun invoke() {
        // Saved before accepting, so MatchProfileCoroutine skips the dialog on later calls.
        fragment.dataStore.setValue(DataStore.HAS_ACCEPT_NOTE,true)

        fragment.acceptMatch()
    }
}
