/*
 * Exposes the ViewPager and TabLayout of the home layout as typed properties, found once by id
 * after inflate builds the tree with no parent; the binding itself does not link the two.
 */
package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class HomeBinding(private val rootView: View) : ViewBinding {
    val viewPager: ViewPager = rootView.findViewById(R.id.view_pager)
    val slidingTabs: TabLayout = rootView.findViewById(R.id.sliding_tabs)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = HomeBinding(inflater.inflate(R.layout.home, null))
    }
}
