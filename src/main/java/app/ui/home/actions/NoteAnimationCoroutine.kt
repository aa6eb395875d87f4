/*
 * Plays the fragment's note animation using the note_animation_koode drawable.
 */
package app.ui.home.actions

import com.ixtarel.app.R

fun noteAnimationCoroutine(fragment: DiscoverFragment) {
    DiscoverFragment.playNoteAnimation(fragment, R.drawable.note_animation_koode)
}
