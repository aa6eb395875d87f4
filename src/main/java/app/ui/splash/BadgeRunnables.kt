package app.ui.splash

import android.view.View
import app.base.core.databinding.TabCustomBinding
import com.brirafen.app.ui.home.HomeFragment
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.R

/** Shows the badge of one home tab, when the home screen is the one on display. */
private fun showTabBadge(activity: SplashActivity, position: Int) {
    val home = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        ?.childFragmentManager?.primaryNavigationFragment as? HomeFragment ?: return
    if (!home.isAdded || home.view == null) return
    val view = home.binding.tabLayout.getTabAt(position)?.customView ?: return
    TabCustomBinding.bind(view).tabBadge.visibility = View.VISIBLE
}

/** Unseen likes and requests: the Likes tab's badge. */
class RequestsBadgeRunnable(private val activity: SplashActivity) : Runnable {
    override fun run() = showTabBadge(activity, 2)
}

/** Unseen connections: the Matches tab's badge. */
class ConnectedUsersBadgeRunnable(private val activity: SplashActivity) : Runnable {
    override fun run() = showTabBadge(activity, 3)
}
