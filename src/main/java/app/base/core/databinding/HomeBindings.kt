/*
 * Hand-written view bindings: each bind looks up an inflated layout's child views by id and wraps
 * them with the root, so the home screen and its tabs reach them as fields.
 */
package app.base.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ixtarel.app.R

/** View binding of fragment_home.xml. */
class FragmentHomeBinding(val root: View, val viewPager: ViewPager2, val tabLayout: TabLayout) {
    companion object {
        /**
         * findViewById feeds non-null parameters, so a missing id or a view of another class fails
         * here, at bind time, rather than later at use.
         */
        fun bind(view: View) = FragmentHomeBinding(view, view.findViewById(R.id.view_pager), view.findViewById(R.id.tab_layout))
    }
}

/** View binding of tab_custom.xml. */
class TabCustomBinding(val root: View, val tabIcon: ImageView, val tabBadge: TextView) {
    companion object {
        fun bind(view: View) = TabCustomBinding(view, view.findViewById(R.id.tab_icon), view.findViewById(R.id.tab_badge))
    }
}
