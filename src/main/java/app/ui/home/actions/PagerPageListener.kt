package app.ui.home.actions

import androidx.viewpager2.widget.ViewPager2

/**
 * Tabs refresh on every scroll state change and every scroll frame, so page selection adds
 * nothing.
 */
class PagerPageListener(private val host: HomePagerFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        host.updateSelectedTabs()
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        host.updateSelectedTabs()
    }

    override fun onPageSelected(position: Int) {}
}
