/*
 * Puts a test session into a seeded account of the stub backend. startAs registers a token for the
 * account id, stores it as the app's auth token and waits until the data store returns it. Only
 * then does it build the splash activity through its full lifecycle, so the stored token is
 * readable before the app starts routing. nav and current both read the nav host fragment: nav
 * returns its controller, and current returns the fragment now shown.
 */
package com.brirafen.app.ui.profileState

import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppApplication
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import stubs.backend.BackendServer

/** Starts the program logged in as a seeded account of the backend stand-in. */
object StatesRun {
    fun startAs(backend: BackendServer, accountId: Int): SplashActivity {
        // The token is derived from the id, for example 6 gives "test-token-6". The backend
        // accepts it only because of the map entry made next.
        val token = "test-token-$accountId"
        backend.state.tokens[token] = accountId
        val dataStore = (RuntimeEnvironment.getApplication() as AppApplication).component.dataStore
        dataStore.setValue(DataStore.AUTH_TOKEN, token)
        // The write is asynchronous. Waiting until getValue returns the same token keeps the
        // activity from starting with an empty or stale one.
        AppRun.await { runBlocking { dataStore.getValue(DataStore.AUTH_TOKEN, "") } == token }
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    fun nav(activity: SplashActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Returns null while no destination fragment has become primary, for example mid-transition.
     */
    fun current(activity: SplashActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment
}
