package com.brirafen.app.ui.home.menu

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MenuScreensTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = AppRun.startBackend()
        // Logged in as the seeded account +91 9876500001.
        server.state.tokens["menu-test-token"] = 1
        DataStore(RuntimeEnvironment.getApplication()).setValue(DataStore.AUTH_TOKEN, "menu-test-token")
        AppRun.await { runBlocking { DataStore(RuntimeEnvironment.getApplication()).getValue(DataStore.AUTH_TOKEN, "") } != "" }
    }

    @After
    fun stop() = server.stop()

    /** Starts the app and opens a menu screen by its action id; screens of other issues not built yet show blank. */
    private fun open(action: Int): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.childFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                try { super.instantiate(classLoader, className) } catch (e: Fragment.InstantiationException) { Fragment() }
        }
        AppRun.await { host.navController.currentDestination?.id == R.id.homeFragment }
        host.navController.navigate(action)
        return activity
    }

    @Test
    fun safetyTipsListFromBackend() {
        val activity = open(R.id.start_safetyTips)
        val root = activity.window.decorView
        assertTrue(AppRun.await { AppRun.texts(root).any { it.contains("Never send money") } })
    }

    @Test
    fun preferencesLoadAndReset() {
        val activity = open(R.id.start_preferences)
        val root = activity.window.decorView
        assertTrue(AppRun.await { AppRun.texts(root).contains("21-35 Yrs") })
        // Height, drinking, smoking and status are locked without a subscription.
        assertTrue(AppRun.texts(root).count { it == "Locked" } == 4)
        AppRun.screenshot(root, File("target/menu-preferences.png"))
    }
}
