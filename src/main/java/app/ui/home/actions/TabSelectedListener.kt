/*
 * Routes home TabLayout events to the fragment and its view model. Selecting a tab publishes its
 * index through selectedTab and logs a per-tab event; tab 0 logs none. Leaving a tab calls
 * onSelected on that tab's listener from the view model. Reselecting refreshes the tab's badge.
 */
package app.ui.home.actions

import com.brirafen.app.ui.home.HomeFragment
import com.google.android.material.tabs.TabLayout

class TabSelectedListener(val fragment: HomeFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
        tab?.let {
            fragment.setTabBadge(it)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Only positions 0 to 3 have listeners. Leaving tab 4, or a null tab, does nothing.
        when (tab?.position) {
            0 -> {
                fragment.homeViewModel.tabZeroListener?.onSelected()
            }
            1 -> {
                fragment.homeViewModel.tabOneListener?.onSelected()
            }
            2 -> {
                fragment.homeViewModel.tabTwoListener?.onSelected()
            }
            3 -> {
                fragment.homeViewModel.tabThreeListener?.onSelected()
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            val index = it.position
            fragment.homeViewModel.selectedTab.value = index
            when (index) {
                1 -> { fragment.eventLogger.logEvent("opened_select", true) }
                2 -> { fragment.eventLogger.logEvent("opened_likes_tab", true) }
                3 -> { fragment.eventLogger.logEvent("opened_matches", true) }
                4 -> { fragment.eventLogger.logEvent("menu_tap", true) }
            }
        }
    }
}
