/*
 * Toggles note sending on the discover screen. It stores the flag in notesEnabled, which
 * NoteResponseObserver reads to decide whether to show errors, and makes all four note buttons
 * clickable or not to match.
 */
package app.ui.home.actions


class NoteButtonsEnabler(
    private val fragment: DiscoverFragment
) : (Boolean) -> Unit {

    override fun invoke(isEnabled: Boolean) {
        fragment.notesEnabled = isEnabled
        if (isEnabled) {
            fragment.binding!!.noteButton.isClickable = true
            fragment.binding!!.photoButton.isClickable = true
            fragment.binding!!.audioButton.isClickable = true
            fragment.binding!!.videoButton.isClickable = true
        } else {
            fragment.binding!!.photoButton.isClickable = false
            fragment.binding!!.noteButton.isClickable = false
            fragment.binding!!.audioButton.isClickable = false
            fragment.binding!!.videoButton.isClickable = false
        }
    }
}
