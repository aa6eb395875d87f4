/*
 * Tells the home view model's profile listener, if any, that the profile changed.
 */
package app.ui.home.actions

import com.brirafen.app.ui.home.HomeFragment

class ClearHomeCallbackAction(private val homeFragment: HomeFragment) : () -> Unit {

    override fun invoke() {
        homeFragment.homeViewModel.profileListener?.onProfileChanged()
    }
}
