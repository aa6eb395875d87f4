/*
 * Keeps the home fragment's tabs in step with its ViewPager2 by calling updateSelectedTabs on
 * every scroll state change and every scroll callback; selecting a page triggers nothing.
 */
package app.ui.home.actions

import androidx.viewpager2.widget.ViewPager2
import com.brirafen.app.ui.home.HomeFragment

class PagerPageListener(private val host: HomeFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        host.updateSelectedTabs()
    }

    /**
     * This fires repeatedly during a drag, so updateSelectedTabs runs many times per swipe.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        host.updateSelectedTabs()
    }

    override fun onPageSelected(position: Int) {}
}
