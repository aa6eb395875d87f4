/*
 * Finds the TabLayout and ViewPager of activity_home once at construction; inflate builds that
 * layout with no parent.
 */
package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixtarel.app.R

/** View binding of activity_home.xml (the older home's tab strip and pager). */
class ActivityHomeBinding(private val rootView: View) : ViewBinding {
    val slidingTabs: TabLayout = rootView.findViewById(R.id.sliding_tabs)
    /**
     * This binding does not link the tabs to the pager.
     */
    val viewPager: ViewPager = rootView.findViewById(R.id.view_pager)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityHomeBinding(inflater.inflate(R.layout.activity_home, null))
    }
}
