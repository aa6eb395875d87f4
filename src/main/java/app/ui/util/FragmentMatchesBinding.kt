/*
 * Hand-written view binding for the matches screen: it wraps the root ConstraintLayout and looks
 * up its six child views once, when constructed.
 */
package app.ui.util

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixtarel.app.R

/** View binding of matches_fragment.xml. */
class FragmentMatchesBinding(val root: ConstraintLayout) {
    /**
     * Every lookup runs in the constructor, so bind must be given the already inflated layout.
     */
    val nestedScroll: NestedScrollView = root.findViewById(R.id.nested_scroll)
    val emptyMessage: TextView = root.findViewById(R.id.empty_message)
    val matchesRv: RecyclerView = root.findViewById(R.id.matches_rv)
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh)
    val shimmerParent: View = root.findViewById(R.id.shimmer_parent)
    val header: View = root.findViewById(R.id.header)

    companion object {
        // The cast throws ClassCastException if the given view is not a ConstraintLayout.
        fun bind(view: View) = FragmentMatchesBinding(view as ConstraintLayout)
    }
}
