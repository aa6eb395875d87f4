package com.ixtarel.app.home

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The four home pages: members, invites, connections and messages, profile. */
class HomePagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {
    override fun getCount() = 4

    override fun getItem(position: Int) = HomeTabFragment.newInstance(position)
}
