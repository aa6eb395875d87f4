/*
 * Supplies five pager tabs by position and creates a new fragment on each call. Positions 0 to 2
 * map to fixed screens, position 3 is loaded by class name through tab, and position 4 or higher
 * gets HomeFragment2.
 */
package app.chat.matches

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.home.actions.DiscoverFragment
import app.ui.home.actions.HomeFragment2
import app.ui.home.actions.InvitesFragment
import app.ui.home.actions.SelectFragment

class ProfilePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return 5
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> DiscoverFragment()
            1 -> SelectFragment()
            2 -> InvitesFragment()
            // tab needs a public no-argument constructor; any failure to find, create or cast the
            // class yields a plain Fragment.
            3 -> tab("MatchesFragment")
            else -> HomeFragment2()
        }
    }

    // The matches tab shows empty until its screen is in the build.
    private fun tab(name: String): Fragment =
        runCatching { Class.forName("app.ui.home.actions.$name").newInstance() as Fragment }.getOrElse { Fragment() }
}
