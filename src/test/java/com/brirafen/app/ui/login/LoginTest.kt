package com.brirafen.app.ui.login

import androidx.fragment.app.Fragment
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val backend: BackendServer = AppRun.startBackend()
    private lateinit var activity: SplashActivity

    @After
    fun stop() = backend.stop()

    private fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        ?.childFragmentManager?.primaryNavigationFragment

    @Test
    fun smoke() {
        activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(AppRun.await { (screen() as? LoginFragment)?.view != null })
        AppRun.screenshot(activity.window.decorView, File("target/login.png"))
        println(AppRun.texts(activity.window.decorView))
    }
}
