package app.chat.matches

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.home.actions.DiscoverFragment

/**
 * Five fixed tabs. Position 4, and any larger position, gives HomeFragment2.
 */
class ProfilePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return 5
    }

    override fun createFragment(position: Int): Fragment {
        // Keep these cases in step with getItemCount.
        return when (position) {
            0 -> DiscoverFragment()
            1 -> tab("SelectFragment")
            2 -> tab("InvitesFragment")
            3 -> tab("MatchesFragment")
            else -> tab("HomeFragment2")
        }
    }

    // Tabs whose screens are not in the build yet show empty until they are.
    private fun tab(name: String): Fragment =
        runCatching { Class.forName("app.ui.home.actions.$name").newInstance() as Fragment }.getOrElse { Fragment() }
}
