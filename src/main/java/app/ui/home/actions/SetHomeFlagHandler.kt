/*
 * Copies a received boolean into the home fragment's isActive flag.
 */
package app.ui.home.actions

import com.brirafen.app.ui.home.HomeFragment

class SetHomeFlagHandler(private val homeFragment: HomeFragment) : (Boolean) -> Unit {

    override fun invoke(isActive: Boolean) {
        homeFragment.isActive = isActive
    }
}
