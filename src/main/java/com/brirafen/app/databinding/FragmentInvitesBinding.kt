/*
 * Finds the invites screen's views by id at construction: the refresh wrapper, scroll view,
 * content container, scroll-to-top and unlock buttons, title and list.
 */
package com.brirafen.app.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixtarel.app.R

/** The views of fragment_invites (the likes tab). */
class FragmentInvitesBinding(view: View) {
    /**
     * The given view is cast, so the layout's root must be a ConstraintLayout or construction
     * throws ClassCastException.
     */
    @JvmField val root = view as ConstraintLayout
    @JvmField val swipeRefreshLayout: SwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
    @JvmField val scrollView: NestedScrollView = view.findViewById(R.id.invites_scroll)
    @JvmField val contentContainer: LinearLayout = view.findViewById(R.id.content_container)
    @JvmField val scrollToTopButton: ImageButton = view.findViewById(R.id.scroll_to_top_button)
    @JvmField val title: TextView = view.findViewById(R.id.invites_title)
    @JvmField val unlockButton: Button = view.findViewById(R.id.unlock_button)
    @JvmField val invitesRv: RecyclerView = view.findViewById(R.id.invites_rv)
}
