/*
 * Binds the inflated ConstraintLayout of the subscription screen and resolves its progress bar,
 * logo, close button, store image, tab strip, pager and card once.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ixtarel.app.R

/** View binding of fragment_subscription.xml. */
class SubscriptionFragmentBinding(val root: ConstraintLayout) {
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val logo: ImageView = root.findViewById(R.id.logo)
    val close: ImageView = root.findViewById(R.id.close)
    /**
     * container is the root itself, not a child, so it covers the whole screen.
     */
    val container: View = root
    val imageViewPayViaPlayStore: ImageView = root.findViewById(R.id.imageViewPayViaPlayStore)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)
    val cardView: View = root.findViewById(R.id.cardView)

    companion object {
        // The cast throws ClassCastException when the view passed in is not a ConstraintLayout.
        fun bind(view: View) = SubscriptionFragmentBinding(view as ConstraintLayout)
    }
}
