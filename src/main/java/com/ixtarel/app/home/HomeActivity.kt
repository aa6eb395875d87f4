/*
 * Hosts the home screen: four pages in a view pager, kept in step with a custom tab strip whose
 * badges show invite, connection and profile counts. A TabController turns tab taps into showPage,
 * setTabSelected and setTabUnselected calls back into this activity. Presenters for each page are
 * attached from outside and are reached only through null checks. Profile data enters through
 * onOwnInfoUpdated and applyOwnInfo, which update the badges, saved preferences and one-time
 * analytics events. A location flow runs from onStart: it checks permission, then location
 * settings, then takes a single location update and hands it to the controller.
 */
package com.ixtarel.app.home

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.ixtarel.app.AppApplication
import com.ixtarel.app.R
import com.ixtarel.app.banned.BannedActivity
import com.ixtarel.app.base.BaseActivity
import com.ixtarel.app.helpCenter.GenericWebViewActivity
import com.ixtarel.app.inappropriate.InappropriateActivity
import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.enums.ProfileState
import com.ixtarel.app.models.firebaseModel.EventsResponse
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.material.tabs.TabLayout
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import com.ixtarel.app.utils.AnalyticsTracker
import com.ixtarel.app.dialogs.ConfirmDialogFragment
import com.ixtarel.app.utils.FlagEmojiUtils
import com.ixtarel.app.databinding.ActivityHomeBinding
import com.ixtarel.app.preferences.PreferenceStore

class HomeActivity : BaseActivity(), TabController.Listener {

    /**
     * View binding, created in onCreate; every later use unwraps it with `!!`, so nothing may
     * touch the views before onCreate runs.
     */
    var binding: ActivityHomeBinding? = null

    private var tabController: TabController? = null

    /**
     * Page presenters stay null until something outside this class assigns them; each use in this
     * class checks for null first.
     */
    var membersPresenter: MembersPresenter? = null

    var messagesPresenter: MessagesPresenter? = null

    var invitesPresenter: InvitesPresenter? = null

    var connectionsPresenter: ConnectionsPresenter? = null

    /**
     * The most recently applied profile; null until the first applyOwnInfo. applyOwnInfoChanges
     * compares incoming data against it before it is replaced.
     */
    private var ownInfo: OwnInfo? = null

    /**
     * Set in onStop when the process is no longer in the foreground, consumed and cleared at the
     * end of onResume.
     */
    private var needsRefresh: Boolean = false

    private var locationClient: FusedLocationProviderClient? = null

    private var locationCallback: LocationCallback? = null

    private var locationRequest: LocationRequest? = null

    /**
     * Makes the system permission prompt appear at most once per activity instance; after that,
     * checkLocationPermission shows the rationale dialog instead.
     */
    private var permissionRequested = false

    /**
     * Set by onLocationUpdated. Once true, onStart stops starting the location flow and
     * onLocationResult no longer forwards locations.
     */
    private var refreshDialogShown = false

    private var locationFound = false

    /**
     * Guards against overlapping reloads: refreshInvitesTab and refreshConnectionsTab skip work
     * while their flag is true. Callers clear the flag when they need to force a reload.
     */
    var invitesTabLoading = false

    var connectionsTabLoading = false

    /**
     * Request code for the runtime location permission prompt, matched in
     * onRequestPermissionsResult.
     */
    private val locationPermissionRequestCode = 777

    /**
     * Only the URL goes into the intent extras. The title must be non-null for anything to open,
     * but it is not passed on.
     */
    private fun openWebView(title: String?, url: String?) {
        val intent = Intent()
        if (title != null && url != null) {
            intent.setClass(this, GenericWebViewActivity::class.java)
            intent.putExtra("URL", url)
            this.startActivity(intent)
        }
    }

    /**
     * Stops updates only when both the client and a callback exist, then drops the callback so
     * onStop and the result handler do not remove it a second time.
     */
    private fun removeLocationCallback() {
        locationClient?.let { client ->
            locationCallback?.let { callback ->
                client.removeLocationUpdates(callback)
                locationCallback = null
            }
        }
    }

    /**
     * With hide true, the tab's badge is always hidden. Otherwise tabs 1, 2 and 3 show it only
     * when the stored profile has invites, connections or a warning, and tab 0 is left unchanged.
     * For example, hide false on tab 1 with 3 invites makes it visible, while a null ownInfo hides
     * it.
     */
    private fun updateTabBadge(tabIndex: Int, hide: Boolean, tabView: View) {
        val textView = tabView.findViewById<TextView>(R.id.text_view)
        when {
            hide -> textView.visibility = View.GONE
            tabIndex == 1 -> textView.visibility = if (ownInfo?.let { it.total_Invites_count > 0 } == true) View.VISIBLE else View.GONE
            tabIndex == 2 -> textView.visibility = if (ownInfo?.let { it.totalConnectionsCount > 0 } == true) View.VISIBLE else View.GONE
            tabIndex == 3 -> textView.visibility = if (ownInfo?.showWarningIcon() == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Handles the extras of the launching intent; setupViewPager calls it once, after all tabs
     * exist. "deep_link" opens the in-app web view. "deep_link_out" hands an http-prefixed URL to
     * an external viewer and closes this screen. "message", "invitation" and "likes" switch tabs
     * after a delay.
     */
    private fun handleNotificationIntent() {
        val extras = intent.extras
        if(extras!==null){
            val type = extras.getString("TYPE")
            if(type!==null && type.isNotEmpty()){
                if(type == "deep_link"){
                    val title = extras.getString("NOTIFICATION_TITLE")
                    val url = extras.getString("NOTIFICATION_URL")
                    if(url != null && url.isNotEmpty() && title !=null){
                        openWebView(title,url)
                    }
                }else if(type == "deep_link_out"){
                    val url = extras.getString("NOTIFICATION_URL")
                    if(url != null && url.isNotEmpty() && url.startsWith("http")){
                        startActivity(Intent(Intent.ACTION_VIEW,Uri.parse(url)))
                        finish()
                    }
                }else if(type == "message"){
                    // The presenter check runs 1500 ms later, so tab 2 is selected only if the
                    // connections presenter has been attached by then.
                    Handler().postDelayed({
                        if(connectionsPresenter!=null){
                            selectTab(2)
                        }
                    }, 1500)
                } else if (type == "invitation" || type == "likes") {
                    Handler().postDelayed({
                        if(invitesPresenter!=null){
                            selectTab(1)
                        }
                    }, 1500)
                }
            }
        }
    }
    /**
     * Must run before ownInfo is replaced, because it compares the old values with the new ones.
     * It does nothing on the first call, when ownInfo is null. After that, newInfo must be
     * non-null because of the `!!`. Clearing each loading flag first makes sure the reload really
     * runs.
     */
    private fun applyOwnInfoChanges(newInfo: OwnInfo?) {
        val current = ownInfo ?: return
        if (current.totalConnectionsCount != newInfo!!.totalConnectionsCount) {
            connectionsTabLoading = false
            refreshConnectionsTab()
        }
        // refreshInviteTab decides, from the old and new profile, whether the invites page needs
        // reloading.
        if (ownInfo!!.refreshInviteTab(newInfo)) {
            invitesTabLoading = false
            refreshInvitesTab()
        }
    }

    /**
     * Tells every LocationPromptDialog currently in the fragment manager that permission is now
     * granted. All other fragments are skipped.
     */
    private fun notifyFragmentsRefresh() {
        val iterator = supportFragmentManager.fragments.iterator()
        while (true) {
            if (iterator.hasNext()) {
                val fragment = iterator.next()
                if (fragment is LocationPromptDialog) {
                    fragment.onLocationPermissionGranted()
                    continue
                }
                continue
            }
            return
        }
    }

    /**
     * Asks the settings client whether the device settings satisfy locationRequest, so onCreate
     * must have built it first. Success starts updates. RESOLUTION_REQUIRED opens the system
     * settings prompt under request code 609. Any other status or exception stops location
     * updates.
     */
    private fun checkLocationSettings() {
        val settingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest!!).apply { setAlwaysShow(true) }.build()
        LocationServices.getSettingsClient(this)
            .checkLocationSettings(settingsRequest)
            .addOnCompleteListener { task ->
                try {
                    task.getResult(ApiException::class.java)
                    startLocationUpdates()
                } catch (exception: ApiException) {
                    val statusCode = exception.statusCode
                    if (statusCode != LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        if (statusCode != LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                            removeLocationCallback()
                        } else {
                            removeLocationCallback()
                        }
                    } else {
                        try {
                            // Let the user turn on location settings; the answer arrives in onActivityResult
                            (exception as ResolvableApiException).startResolutionForResult(this, 609)
                        } catch (e: Exception) {
                            removeLocationCallback()
                        }
                    }
                } catch (e: Exception) {
                    removeLocationCallback()
                }
            }
    }

    /**
     * Selecting the tab drives the TabLayout listeners, which reach the presenters and
     * TabController. Position must be 0 to 3, or the `!!` on getTabAt throws.
     */
    fun selectTab(position: Int) {
        binding!!.slidingTabs.getTabAt(position)!!.select()
    }

    /**
     * True only when some running process has this package's name and foreground importance. A
     * null process list counts as not in the foreground.
     */
    private fun isAppInForeground(context: Context): Boolean {
        val processes = (context.getSystemService("activity") as ActivityManager).runningAppProcesses
            ?: return false
        val packageName = context.packageName
        for (process in processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName == packageName) {
                return true
            }
        }
        return false
    }

    /**
     * Moves the pager without a scroll animation, and only when the position differs from the
     * current page.
     */
    override fun showPage(position: Int) {
        if (binding!!.viewPager.currentItem != position) {
            binding!!.viewPager.setCurrentItem(position, false)
        }
    }

    /**
     * Builds four tabs from the custom_tab layout. Tab 0 starts with the primary text color and
     * the others with the secondary color, and tab 3 gets the orange badge background. The first
     * argument of getTabIcon is 0, so the icons match a state where page 0 is current. Up to four
     * pages stay in memory, so the pages are not destroyed when the user swipes between them.
     */
    private fun setupViewPager() {
        binding!!.viewPager.offscreenPageLimit = 4
        binding!!.viewPager.adapter = HomePagerAdapter(supportFragmentManager, 1)
        for (i in 0 until 4) {
            val view = layoutInflater.inflate(R.layout.custom_tab, null)
            view.findViewById<ImageView>(R.id.image_view).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    tabController!!.getTabIcon(0, i),
                    null
                )
            )
            view.findViewById<TextView>(R.id.name).setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    if (i == 0) R.color.text_color_primary else R.color.text_color_secondary,
                    null
                )
            )
            view.findViewById<TextView>(R.id.name).text = tabController!!.getTabTitle(i)

            view.findViewById<TextView>(R.id.text_view).background = ResourcesCompat.getDrawable(
                resources,
                if (i == 3) R.drawable.tab_text_background_orange else R.drawable.tab_text_background,
                null
            )
            val tab = binding!!.slidingTabs.newTab()
            tab.customView = view
            binding!!.slidingTabs.addTab(tab)
            // True only on the last pass (i = 3), so the listeners are attached once, after every
            // tab exists. The method then returns.
            if (i + 1 > 3) {
                binding!!.slidingTabs.tabRippleColor = null
                binding!!.slidingTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab) {
                        tabController!!.onTabReselected(tab.position)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        tabController!!.onTabUnselected(tab.position)
                    }

                    // Only positions 0 to 2 notify a presenter; selecting tab 3 does nothing here.
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        if (tab.position == 0 && membersPresenter != null) {
                            membersPresenter!!.onTabSelected()
                        } else if (tab.position == 1 && invitesPresenter != null) {
                            invitesPresenter!!.onTabSelected()
                        } else if (tab.position == 2 && connectionsPresenter != null) {
                            connectionsPresenter!!.onTabSelected()
                        }
                    }
                })
                binding!!.slidingTabs.isEnabled = false
                binding!!.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {

                    }

                    // Keeps the tab strip in step when the user swipes the pager.
                    override fun onPageSelected(position: Int) {
                        selectTab(position)
                    }
                }
                )
                // Runs after the tabs are built, so the delayed selectTab calls in
                // handleNotificationIntent always find their tab.
                handleNotificationIntent()
                return
            }
        }
    }

    override fun setTabUnselected(position: Int) {
        // The tab strip's first child is treated as the container of tab views, indexed by
        // position.
        val tabView = (binding!!.slidingTabs.getChildAt(0) as ViewGroup).getChildAt(position)
        tabView.findViewById<ImageView>(R.id.image_view)
            .setImageDrawable(ResourcesCompat.getDrawable(resources, tabController!!.getUnselectedTabIcon(position), null))
        tabView.findViewById<TextView>(R.id.name).setTextColor(ResourcesCompat.getColor(resources, R.color.text_color_secondary, null))
        updateTabBadge(position, false, tabView)
    }

    /**
     * Shows the selected icon and primary text color, and always hides the badge for the current
     * tab.
     */
    override fun setTabSelected(position: Int) {
        val tabView = (binding!!.slidingTabs.getChildAt(0) as ViewGroup).getChildAt(position)
        tabView.findViewById<ImageView>(R.id.image_view)
            .setImageDrawable(ResourcesCompat.getDrawable(resources, tabController!!.getTabIcon(position, position), null))
        tabView.findViewById<TextView>(R.id.name).setTextColor(
            ResourcesCompat.getColor(resources, R.color.text_color_primary, null)
        )
        tabView.findViewById<TextView>(R.id.name).setTextColor(
            ResourcesCompat.getColor(resources, R.color.text_color_primary, null)
        )
        updateTabBadge(position, true, tabView)
    }

    /**
     * The flag is set even when showRefresh is false. From then on, onStart no longer restarts the
     * location flow.
     */
    override fun onLocationUpdated(showRefresh: Boolean) {
        refreshDialogShown = true
        if (showRefresh) {
            val dialog = ConfirmDialogFragment().apply {
                setContent("New Location", "Refresh feed to see more members near you.", "Refresh Now")
                setConfirmOnly(true)
                setListener(object : ConfirmDialogFragment.Listener {
                    override fun onResult(confirmed: Boolean) {
                        if (confirmed && membersPresenter != null) {
                            membersPresenter!!.refreshFeed()
                        }
                    }
                })
            }
            // Any exception from showing the dialog is ignored, so the prompt is simply skipped.
            try {
                dialog.show(supportFragmentManager, "")
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Compares against the old profile before storing the new one, then pushes it to the attached
     * presenters. The `!!` calls mean info must be non-null. The fields are copied into
     * PreferenceStore for use elsewhere.
     */
    fun applyOwnInfo(info: OwnInfo?) {
        applyOwnInfoChanges(info)
        ownInfo = info
        if (messagesPresenter != null) {
            messagesPresenter!!.updateOwnInfo(info)
        }
        if (invitesPresenter != null) {
            invitesPresenter!!.onOwnInfoUpdated(info!!)
        }
        if (connectionsPresenter != null) {
            connectionsPresenter!!.onOwnInfoUpdated(info!!)
        }
        PreferenceStore.getInstance().putString("OWN_REF_ID", info!!.ownInfoRef)
        PreferenceStore.getInstance().putString("OWN_AVATAR", info.ownInfoAvatar)
        PreferenceStore.getInstance().putBoolean("HAS_SUBSCRIPTION", info.isHasSubscription)
        PreferenceStore.getInstance().putString("VERIFY_PROFILE_STATE", info.verificationStatus)
        PreferenceStore.getInstance().putString("PROFILE_STATE", info.profileState)
        PreferenceStore.getInstance().putInt("OWN_AGE", info.ownInfoAge)
        PreferenceStore.getInstance().putString("OWN_GENDER", info.ownInfoGender)
        PreferenceStore.getInstance().putString("OWN_FAITH", info.faithName)
        PreferenceStore.getInstance().putString("OWN_FIRST_NAME", info.getFirstName())
        // A banned or inappropriate-image state opens the matching screen and finishes this one.
        // The badge and analytics code below still runs in that case.
        if (info.profileState != null) {
            if (info.profileState == ProfileState.banned_state.name) {
                startActivity(Intent(this, BannedActivity::class.java))
                finish()
            } else if (info.profileState == ProfileState.image_inappropriate.name) {
                startActivity(Intent(this, InappropriateActivity::class.java))
                finish()
            }
        }
        updateConnectionsBadge(info.totalConnectionsCount)
        updateInvitesBadge(info.total_Invites_count)
        updateMessagesBadge(info.percentageProfileComplete, info.canVerifySelfie())

        // The stored flag makes this analytics event fire once: on the first profile that is
        // approved or disapproved. Any other state leaves the flag unset, so the check repeats on
        // later updates.
        val achievementSent = PreferenceStore.getInstance().getBoolean("ACHIEVEMENT_UNLOCK_EVENT_SENT", false)
        if (!achievementSent) {
            if (info.profile_state == ProfileState.approved.toString()) {
                AppApplication.getFacebookManager().logEvent("fb_mobile_level_achieved")
                PreferenceStore.getInstance().putBoolean("ACHIEVEMENT_UNLOCK_EVENT_SENT", true)
            } else if (info.profile_state == ProfileState.disapproved.toString()) {
                AppApplication.getFacebookManager().logEvent("fb_mobile_content_view")
                PreferenceStore.getInstance().putBoolean("ACHIEVEMENT_UNLOCK_EVENT_SENT", true)
            }
        }
        val memberEventLogged = PreferenceStore.getInstance().getBoolean("FIREBASE_MEMBER_EVENT_LOGGED", false)
        // Also sent once, for approved profiles with a known gender. Any gender other than "male",
        // in any letter case, logs the female event. For example, "Male" logs member_male and
        // "other" logs member_female.
        if (!memberEventLogged && info.profileState == ProfileState.approved.toString() && info.gender != null) {
            val gender = info.gender!!.lowercase(Locale.getDefault())
            if (gender == "male") {
                AppApplication.instanceNonNull.analytics?.logEvent("member_male", null)
                AppApplication.getFacebookManager().logEvent("member_male", null)
            } else {
                AppApplication.instanceNonNull.analytics?.logEvent("member_female", null)
                AppApplication.getFacebookManager().logEvent("member_female", null)
            }
            PreferenceStore.getInstance().putBoolean("FIREBASE_MEMBER_EVENT_LOGGED", true)
        }
    }
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        locationCallback = object : LocationCallback() {
            override fun onLocationAvailability(availability: LocationAvailability) {
                super.onLocationAvailability(availability)
            }

            override fun onLocationResult(locationResult: LocationResult) {
                when {
                    locationResult.locations.isNotEmpty() && !refreshDialogShown -> {
                        locationFound = true
                        if (locationCallback != null) {
                            locationClient!!.removeLocationUpdates(locationCallback!!)
                            locationCallback = null
                        }
                        tabController!!.onLocationReceived(locationResult.locations[0])
                    }
                    locationResult.locations.isEmpty() -> removeLocationCallback()
                    else -> removeLocationCallback()
                }
            }
        }
        locationClient!!.requestLocationUpdates(locationRequest!!, locationCallback!!, null)
    }
    /**
     * Counts above 50 show as "50+". For example, 73 shows "50+", 12 shows "12", and 0 hides the
     * badge. The badge also stays hidden while page 2 is showing.
     */
    fun updateConnectionsBadge(count: Int) {
        val tabView = (binding!!.slidingTabs.getChildAt(0) as ViewGroup).getChildAt(2)
        val countText = "" + count
        val badge = tabView.findViewById<TextView>(R.id.text_view)
        if (count > 0 && binding!!.viewPager.currentItem != 2) {
            val value = if (count > 50) "50+" else countText
            badge.visibility = View.VISIBLE
            badge.text = value
        } else {
            badge.visibility = View.GONE
        }
    }

    /**
     * Same rules as the connections badge, applied to tab 1 and hidden while page 1 is showing.
     */
    fun updateInvitesBadge(count: Int) {
        val tabView = (binding!!.slidingTabs.getChildAt(0) as ViewGroup).getChildAt(1)
        val countText = "" + count
        val badge = tabView.findViewById<TextView>(R.id.text_view)
        if (count > 0 && binding!!.viewPager.currentItem != 1) {
            val value = if (count > 50) "50+" else countText
            badge.visibility = View.VISIBLE
            badge.text = value
        } else {
            badge.visibility = View.GONE
        }
    }

    /**
     * The badge changes only when ownInfo reports that the invite counts changed. With no profile
     * yet, nothing happens.
     */
    fun refreshInvitesCount(first: Int, second: Int) {
        if (ownInfo?.refreshInviteTab(first, second) == true) {
            updateInvitesBadge(ownInfo!!.total_Invites_count)
        }
    }

    /**
     * Writes the count into the stored profile so later comparisons see it. The badge is redrawn
     * only when the value actually changes.
     */
    fun updateConnectionsCount(count: Int) {
        if (ownInfo != null && ownInfo!!.total_connections_count != count) {
            ownInfo!!.total_connections_count = count
            updateConnectionsBadge(count)
        }
    }

    /**
     * Shows "!" on tab 3 unless the profile is complete and selfie verification is not offered,
     * and always hides it while page 3 is showing. For example, 80% shows "!", 100% with selfie
     * verification available shows "!", and 100% without it hides the badge.
     */
    fun updateMessagesBadge(profileCompletePercent: Int, canVerifySelfie: Boolean) {
        val badge =
            ((binding!!.slidingTabs.getChildAt(0) as ViewGroup).getChildAt(3)).findViewById<TextView>(R.id.text_view)
        if ((profileCompletePercent >= 100 && !canVerifySelfie) || binding!!.viewPager.currentItem == 3) {
            badge.visibility = View.GONE
        } else {
            badge.visibility = View.VISIBLE
            badge.text = "!"
        }
    }

    /**
     * Applies the profile to this screen and the other presenters first; the members presenter is
     * notified last.
     */
    override fun onOwnInfoUpdated(info: OwnInfo?) {
        super.onOwnInfoUpdated(info)
        applyOwnInfo(info)
        if(membersPresenter != null)
        membersPresenter!!.onOwnInfoUpdated(info)
    }

    /**
     * Hashes each signing certificate of the package with the "SHA" digest and shows each Base64
     * result in its own toast. A missing package or digest algorithm is caught, and nothing is
     * shown.
     */
    fun logKeyHashes() {
        try {
            val packageInfo = packageManager.getPackageInfo(
                "com.ixtarel.app",
                PackageManager.GET_SIGNATURES
            )
            val signatures = packageInfo.signatures
            val count = signatures.size
            var index = 0
            while (true) {
                if (index < count) {
                    val messageDigest = MessageDigest.getInstance("SHA")
                    messageDigest.update(signatures[index].toByteArray())
                    Toast.makeText(
                        this,
                        Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT),
                        1
                    ).show()
                    index++
                    continue
                }
                return
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.message
        } catch (e: NoSuchAlgorithmException) {
            e.message
        }
    }

    /**
     * A new match moves one like into the matches count. The invites badge is redrawn from the
     * lowered count, and the loading flag is cleared so the invites reload is not skipped.
     */
    fun onMatchCreated() {
        ownInfo?.let {
            it.reduceLikesReceivedCount()
            updateInvitesBadge(it.total_Invites_count)
            it.increaseMatchesCount()
            invitesTabLoading = false
            refreshInvitesTab()
        }
    }

    fun onMatchRemoved() {
        ownInfo?.let {
            it.reduceMatchesCount()
            updateConnectionsBadge(it.total_connections_count)
        }
    }

    /**
     * The argument tells the presenter whether the invites page is the one on screen. The flag
     * stays set until something clears it.
     */
    fun refreshInvitesTab() {
        if (invitesPresenter != null && !invitesTabLoading) {
            invitesTabLoading = true
            invitesPresenter!!.reload(binding!!.viewPager.currentItem == 1)
        }
    }

    /**
     * Same guard as refreshInvitesTab, for page 2.
     */
    fun refreshConnectionsTab() {
        if (connectionsPresenter != null && !connectionsTabLoading) {
            connectionsTabLoading = true
            connectionsPresenter!!.reload(binding!!.viewPager.currentItem == 2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK starts updates. RESULT_CANCELED runs the permission and settings
        // flow again. Any other code shows the rationale dialog.
        if (requestCode == 609) {
            if (resultCode != RESULT_OK) {
                if (resultCode != RESULT_CANCELED) {
                    showLocationRationale(true)
                } else {
                    checkLocationPermission()
                }
            } else {
                startLocationUpdates()
            }
        }
    }

    /**
     * An open invites profile fragment is removed first, with a slide animation, and the
     * connections presenter is told when page 2 is showing. Otherwise back returns to tab 0, and
     * only on tab 0 does it leave the activity.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentByTag("InvitesProfileFragment") is ProfileFragment) {
            val fragment = supportFragmentManager.findFragmentByTag("InvitesProfileFragment")
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
            )
            transaction.remove(fragment!!).commit()
            if (binding!!.viewPager.currentItem == 2 && connectionsPresenter != null) {
                connectionsPresenter!!.onProfileClosed()
            }
        } else if (binding!!.viewPager.currentItem != 0) {
            binding!!.slidingTabs.getTabAt(0)!!.select()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // The controller must exist before setupViewPager, which reads tab icons and titles from
        // it.
        tabController = TabController(this)
        locationClient = LocationServices.getFusedLocationProviderClient(this)
        // Built before onStart, where checkLocationSettings and startLocationUpdates unwrap it
        // with `!!`. Both intervals are 1000 ms.
        locationRequest = LocationRequest.create().apply {
            setInterval(1000L)
            setFastestInterval(1000L)
            setPriority(104)
        }
        setupViewPager()
        AnalyticsTracker.logEvent("member_app_launch")
    }

    override fun onDestroy() {
        super.onDestroy()
        tabController!!.destroy()
    }

    /**
     * Runs the whole check again whatever the outcome. Because permissionRequested is now true, a
     * denial leads to the rationale dialog instead of another prompt.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == locationPermissionRequestCode) {
            checkLocationPermission()
        }
    }

    /**
     * Application-wide flags are checked in order, and only the first match applies before they
     * are reset. needsRefresh, set by onStop, is handled only when no flag is set. It also always
     * reselects the current tab and clears needsRefresh at the end.
     */
    override fun onResume() {
        super.onResume()
        if (AppApplication.isReadyFlag()) {
            if (membersPresenter != null) {
                membersPresenter!!.refreshFeed()
            }
            AppApplication.resetFlags()
        } else if (AppApplication.isLoadingFlag()) {
            setLoadingState(true)
            AppApplication.resetFlags()
        } else if (AppApplication.isBusyFlag()) {
            setLoadingState(false)
            AppApplication.resetFlags()
        } else if (needsRefresh) {
            if (membersPresenter != null) {
                membersPresenter!!.onAppResumed()
            }
            setLoadingState(false)
        }
        if (needsRefresh) {
            selectTab(binding!!.viewPager.currentItem)
            setTabSelected(binding!!.viewPager.currentItem)
        }
        needsRefresh = false
    }

    /**
     * Starts the location flow on each start until a location has been taken or the refresh dialog
     * has been shown.
     */
    override fun onStart() {
        super.onStart()
        if (!refreshDialogShown && !locationFound) {
            checkLocationPermission()
        }
    }

    /**
     * response must be non-null. Each positive unseen count reloads its page, and each reload is
     * still subject to its loading flag.
     */
    override fun onEventsReceived(response: EventsResponse?) {
        super.onEventsReceived(response)
        if (response!!.unseenRequestAndLikes > 0) {
            refreshInvitesTab()
        }
        if (response.unseenConnectedUsers > 0) {
            refreshConnectionsTab()
        }
    }

    /**
     * Reselecting tab 2 while it is showing runs the TabLayout reselect path for the connections
     * page.
     */
    override fun onMessagesUpdated() {
        super.onMessagesUpdated()
        if (binding!!.viewPager.currentItem == 2) {
            selectTab(2)
        }
    }

    /**
     * Updates are stopped before super.onStop. needsRefresh is set only when the whole app has
     * left the foreground, not when another screen of this app covers this one.
     */
    override fun onStop() {
        if (locationClient != null && locationCallback != null) {
            locationClient!!.removeLocationUpdates(locationCallback!!)
            locationCallback = null
        }
        if (!isAppInForeground(this)) {
            needsRefresh = true
        }
        super.onStop()
    }

    /**
     * Below API 23 a helper checks the permission, and updates start without the settings check.
     * From API 23 on, both permissions must be granted (0 means granted) before the settings check
     * runs. The first miss requests both permissions, and every later miss shows the rationale
     * dialog.
     */
    fun checkLocationPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            if (FlagEmojiUtils.hasLocationPermission(this)) {
                notifyFragmentsRefresh()
                startLocationUpdates()
            } else {
                showLocationRationale(true)
            }
        } else {
            if ((ContextCompat.checkSelfPermission(
                    this,
                    "android.permission.ACCESS_FINE_LOCATION"
                ) == 0) && (ContextCompat.checkSelfPermission(
                    this,
                    "android.permission.ACCESS_COARSE_LOCATION"
                ) == 0)
            ) {
                notifyFragmentsRefresh()
                checkLocationSettings()
            } else if (!permissionRequested) {
                permissionRequested = true
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"
                    ), locationPermissionRequestCode
                )
            } else {
                if ((ContextCompat.checkSelfPermission(
                        this,
                        "android.permission.ACCESS_FINE_LOCATION"
                    ) != -1) && (ContextCompat.checkSelfPermission(
                        this,
                        "android.permission.ACCESS_COARSE_LOCATION"
                    ) != -1)
                ) {
                    showLocationRationale(true)
                } else {
                    showLocationRationale(true)
                }
            }
        }
    }

    /**
     * Shows at most one LocationPromptDialog: if one is already attached, it returns at once. The
     * new dialog cannot be dismissed by back or an outside touch, and Retry runs
     * checkLocationPermission again. Errors while showing it are ignored.
     */
    fun showLocationRationale(showRationale: Boolean) {
        val iterator = supportFragmentManager.fragments.iterator()
        while (true) {
            if (iterator.hasNext()) {
                val it = iterator.next()
                if (it is LocationPromptDialog) {
                    return
                }
            } else {
                val dialog = LocationPromptDialog().also {
                    it.setShowRationale(showRationale)
                    it.setCancelable(false)
                    it.setListener(object : LocationPromptDialog.Listener {
                        override fun onRetryClicked() {
                            checkLocationPermission()
                        }
                    })
                }
                try {
                    dialog.show(supportFragmentManager, "")
                } catch (e: Exception) {
                }
                return
            }
        }
    }

    override fun onBillingReady() {
    }
}
