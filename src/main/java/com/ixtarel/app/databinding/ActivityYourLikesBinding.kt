/*
 * Exposes the likes screen's top bar, subtitle, banner, swipe-refresh layout, list and
 * scrollTopButton over PlainBinding, plus a title variable.
 */
package com.ixtarel.app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixtarel.app.R

abstract class ActivityYourLikesBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val topBar: View = root.findViewById(R.id.top_bar)
    val backButton: ImageView = root.findViewById(R.id.back_button)
    val subtitle: TextView = root.findViewById(R.id.subtitle)
    val subscriptionBanner: View = root.findViewById(R.id.subscription_banner)
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val scrollTopButton: ImageView = root.findViewById(R.id.scroll_top_button)

    /** The variable `title`, shown in the top bar. */
    var title: String? = null
        set(value) {
            // title keeps its own copy: the getter returns the stored value, and each set looks up
            // title_text under root again before writing to it. Until the first set, title is null
            // and title_text keeps the text from the layout.
            field = value
            root.findViewById<TextView>(R.id.title_text).text = value
        }
}

class ActivityYourLikesBindingImpl(component: DataBindingComponent?, root: View) : ActivityYourLikesBinding(component, root)
