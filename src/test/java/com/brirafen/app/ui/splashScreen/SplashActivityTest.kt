/*
 * Launches the splash activity against a fresh stub backend in each test and checks where it
 * routes. With no token it goes to login, a new account goes to onboarding, a complete account
 * goes home, and a deactivated one gets the invalid-account dialog. Other tests drive the
 * connectivity callbacks, clearing of the stored token, a local video-call broadcast and the
 * socket connection. AppRun.logIn has to run before AppRun.launch, because the splash reads the
 * stored token while it routes.
 */
package com.brirafen.app.ui.splashScreen

import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brirafen.app.data.dataStore.DataStore
import com.ixtarel.app.AppApplication
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = AppRun.startBackend()
    }

    @After
    fun stop() = backend.stop()

    /**
     * AppRun.launch has already waited for the destination to leave the splash screen, so this id
     * is where routing ended. It is null if there is no destination.
     */
    private fun destinationAfterLaunch() = AppRun.launch().second.currentDestination?.id

    @Test
    fun firstLaunchWithoutTokenGoesToLogin() {
        assertEquals(R.id.loginFragment, destinationAfterLaunch())
    }

    @Test
    fun storedTokenRoutesByTheAppLaunchAnswer() {
        // logIn with an unseen number creates the account on the backend.
        AppRun.logIn(backend, "+919800000099") // a new account has no profile state yet
        assertEquals(R.id.onboardingFragment, destinationAfterLaunch())
    }

    @Test
    fun completeAccountGoesHome() {
        AppRun.logIn(backend, "+919876500001")
        assertEquals(R.id.homeFragment, destinationAfterLaunch())
    }

    @Test
    fun deactivatedAccountGetsTheInvalidAccountDialog() {
        AppRun.logIn(backend, "+919876500004")
        // The account is switched off after login but before launch, so the launch answer already
        // reports it as inactive.
        backend.state.accounts[4]!!.active = false
        val (activity, _) = AppRun.launch()
        assertTrue(AppRun.await { activity.invalidAccountDialog.isAdded })
    }

    @Test
    fun losingTheNetworkShowsThePopupUntilItIsBack() {
        val (activity, _) = AppRun.launch()
        val popup = activity.findViewById<View>(R.id.connectivity_toast)
        // Robolectric's shadow ConnectivityManager exposes the callbacks the app registered. The
        // test fakes losing and regaining the network by calling those callbacks directly.
        val callbacks = shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        callbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        // The popup must be both shown and carrying the offline text, since it is the same view
        // that later says the network is back.
        assertTrue(AppRun.await { popup.isShown && "You seem to be offline" in AppRun.texts(popup) })
        callbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertTrue(AppRun.await { "You are back online" in AppRun.texts(popup) })
        assertTrue(AppRun.await { !popup.isShown }) // hidden three seconds later
    }

    @Test
    fun clearingTheTokenLogsOutToLogin() {
        AppRun.logIn(backend, "+919876500001")
        val (activity, nav) = AppRun.launch()
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)
        // Writing an empty token through the activity's own data store should make the running
        // activity return to the login destination.
        activity.dataStore.setValue(DataStore.AUTH_TOKEN, "")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.loginFragment })
    }

    @Test
    fun incomingVideoCallOpensTheCallScreenWithItsExtras() {
        AppRun.logIn(backend, "+919876500001")
        val (activity, nav) = AppRun.launch()
        val extras = Bundle()
        // Every listed extra gets the same value "x". Only the name and the channel are checked
        // afterward.
        listOf("REFID", "USER_IMAGE_URL", "AGORA_ACCESS_TOKEN", "AGORA_APP_ID", "USER_ID", "CALL_DURATION", "USER_AVATAR")
            .forEach { extras.putString(it, "x") }
        extras.putString("USER_NAME", "Meera")
        extras.putString("AGORA_CHANNEL_NAME", "c1")
        // The action string comes from the video_call resource. Sending through
        // LocalBroadcastManager reaches only receivers registered in this process.
        val call = android.content.Intent(activity.getString(R.string.video_call)).putExtras(extras)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(call)
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.videoCallFragment })
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals("Meera", args.getString("partner_name"))
        // The broadcast's USER_NAME and AGORA_CHANNEL_NAME extras reach the call destination as
        // partner_name and channelName.
        assertEquals("c1", args.getString("channelName"))
    }

    @Test
    fun socketConnectsWithTheStoredToken() {
        AppRun.logIn(backend, "+919876500001")
        AppRun.launch()
        // Waits until the backend reports a socket connection for account id 1.
        assertTrue(AppRun.await { backend.isConnected(1) })
    }
}
