/*
 * When invoked, plays the pass animation on the given discover fragment through DiscoverFragment's
 * static animatePass helper.
 */
package app.ui.home.actions

import com.ixtarel.app.R

class DiscoverPassCoroutine(private val discoverFragment: DiscoverFragment) {
    operator fun invoke() {
        DiscoverFragment.animatePass(discoverFragment, R.drawable.pass_animation_koode)
    }
}
