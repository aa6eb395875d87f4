package com.brirafen.app.ui.home

import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import app.ui.dialogs.GenericBottomDialog
import app.ui.home.actions.DiscoverFragment
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppApplication
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var backend: BackendServer
    private lateinit var home: HomeFragment

    /** Starts logged in as the seeded account u1 (Arjun) and waits for Discover's first profile. */
    @Before
    fun start() {
        backend = AppRun.startBackend()
        val phone = "+919876500001"
        val account = backend.state.verifyOtp(phone, backend.state.issueOtp(phone))
        val token = backend.state.token().also { backend.state.tokens[it] = account.id }
        val dataStore = (RuntimeEnvironment.getApplication() as AppApplication).component.dataStore
        dataStore.setValue(DataStore.AUTH_TOKEN, token)
        runBlocking { while (dataStore.getValue(DataStore.AUTH_TOKEN, "") != token) delay(10) }
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(AppRun.await {
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
            (host?.childFragmentManager?.primaryNavigationFragment as? HomeFragment)?.also { home = it }?.view != null
        })
        assertTrue(AppRun.await { discover()?.view?.let { "Meera, 27" in AppRun.texts(it) } == true })
    }

    @After
    fun stop() = backend.stop()

    private fun tab(position: Int): Fragment? = home.childFragmentManager.findFragmentByTag("f$position")
    private fun discover() = tab(0) as DiscoverFragment?
    private fun click(id: Int) = discover()!!.requireView().findViewById<Button>(id).performClick()

    @Test
    fun homeOpensOnDiscoverAndSwitchesTabs() {
        AppRun.screenshot(home.requireActivity().window.decorView, File("target/home-discover.png"))
        assertEquals(0, home.binding.viewPager.currentItem)
        home.binding.tabLayout.getTabAt(4)!!.select()
        AppRun.await { tab(4) != null }
        assertEquals(4, home.binding.viewPager.currentItem)
        assertEquals(4, home.homeViewModel.selectedTab.value)
    }

    @Test
    fun startUpWorkRuns() {
        assertTrue(AppRun.await { home.homeViewModel.firebaseAuth.currentUser != null })
        assertTrue(AppRun.await { backend.state.accounts[1]!!.fcmToken != null })
    }

    @Test
    fun likeShowsNextAndLikeBackMatches() {
        click(R.id.like_button)
        assertTrue(AppRun.await { "Zoya, 25" in AppRun.texts(discover()!!.requireView()) })
        assertTrue(AppRun.await { backend.state.matchOf(1, 2) != null })
    }

    @Test
    fun passShowsExplainerFirst() {
        click(R.id.pass_button)
        ShadowLooper.idleMainLooper()
        val dialog = discover()!!.childFragmentManager.findFragmentByTag("Pass Profile Dialog") as GenericBottomDialog
        dialog.requireView().findViewById<Button>(R.id.dialog_button).performClick()
        assertTrue(AppRun.await { 2 in backend.state.accounts[1]!!.passed })
        assertTrue(AppRun.await { "Zoya, 25" in AppRun.texts(discover()!!.requireView()) })
    }

    @Test
    fun noteSendsAndDisablesButtonsWhenNoneLeft() {
        discover()!!.binding.noteInput.setText("Hello")
        click(R.id.note_button)
        assertTrue(AppRun.await { backend.state.accounts[1]!!.notesLeft == 0 })
        assertFalse(discover()!!.binding.noteButton.isClickable)
    }

    @Test
    fun reportAndBlockRemovesProfile() {
        click(R.id.report_button)
        assertTrue(AppRun.await { 2 in backend.state.accounts[1]!!.blocked })
        assertTrue(AppRun.await { "Zoya, 25" in AppRun.texts(discover()!!.requireView()) })
    }

    @Test
    fun feedSettingsChangeRefreshesFeed() {
        click(R.id.settings_button)
        discover()!!.binding.distanceInput.setText("50")
        click(R.id.settings_apply)
        assertTrue(AppRun.await { backend.state.accounts[1]!!.setting.get("distance_limit").asInt == 50 })
        assertTrue(AppRun.await { discover()!!.settingsChanged })
    }
}
