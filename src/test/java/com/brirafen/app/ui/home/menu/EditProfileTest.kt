package com.brirafen.app.ui.home.menu

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppApplication
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: SplashActivity

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    private fun current(): Fragment? = host().childFragmentManager.primaryNavigationFragment

    /** Starts logged in as the seeded account (Arjun) and opens edit profile. */
    @Before
    fun start() {
        backend = AppRun.startBackend()
        val phone = "+919876500001"
        val account = backend.state.verifyOtp(phone, backend.state.issueOtp(phone))
        val token = backend.state.token().also { backend.state.tokens[it] = account.id }
        val dataStore = (RuntimeEnvironment.getApplication() as AppApplication).component.dataStore
        dataStore.setValue(DataStore.AUTH_TOKEN, token)
        runBlocking { while (dataStore.getValue(DataStore.AUTH_TOKEN, "") != token) delay(10) }
        activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppRun.await { false.also { println("at " + current()) } }
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun opensAndLoadsOwnProfile() {
        AppRun.screenshot(activity.window.decorView, File("target/edit-profile.png"))
    }
}
