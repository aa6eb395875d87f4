package com.ixtarel.app.home

import android.location.Location
import android.os.Handler
import android.os.Looper
import com.ixtarel.app.R
import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner

/** The home tabs' titles, icons and switching, and the location fix sent to the server (which says whether the feed should refresh). */
class TabController(listener: Listener) : Presenter<TabController.Listener>(listener) {

    interface Listener {
        fun showPage(position: Int)
        fun setTabSelected(position: Int)
        fun setTabUnselected(position: Int)
        fun onLocationUpdated(showRefresh: Boolean)
    }

    private val titles = arrayOf("Members", "Invites", "Connections", "Profile")
    private val icons = intArrayOf(R.drawable.selector_discover, R.drawable.selector_invites, R.drawable.selector_matches, R.drawable.selector_profile)

    fun getTabIcon(selected: Int, position: Int) = icons[position]

    fun getUnselectedTabIcon(position: Int) = icons[position]

    fun getTabTitle(position: Int) = titles[position]

    fun onTabReselected(position: Int) {
        view?.showPage(position)
    }

    /** The strip sets its new tab only after this call, so the new page is shown on the next loop pass. */
    fun onTabUnselected(position: Int) {
        view?.setTabUnselected(position)
        Handler(Looper.getMainLooper()).post {
            (view as? HomeActivity)?.binding?.slidingTabs?.selectedTabPosition?.let {
                view?.setTabSelected(it)
                view?.showPage(it)
            }
        }
    }

    fun onLocationReceived(location: Location) {
        call(SessionCleaner.restApi()!!.updateLocation(hashMapOf("latitude" to location.latitude, "longitude" to location.longitude)),
            { view?.onLocationUpdated(it.isRefreshProfileList) }) {}
    }

    fun destroy() = detach()
}
