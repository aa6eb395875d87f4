package app.ui.home.actions

import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.home.HomeFragment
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
class MatchesTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: SplashActivity
    private lateinit var home: HomeFragment

    /** Logged in as u1 (Arjun); he likes Meera back on Discover (a match), then opens the Matches tab. */
    @Before
    fun start() {
        backend = AppRun.startBackend()
        val phone = "+919876500001"
        val account = backend.state.verifyOtp(phone, backend.state.issueOtp(phone))
        val token = backend.state.token().also { backend.state.tokens[it] = account.id }
        val dataStore = (RuntimeEnvironment.getApplication() as AppApplication).component.dataStore
        dataStore.setValue(DataStore.AUTH_TOKEN, token)
        dataStore.setValue(DataStore.GCM_TOKEN, "fcm-test-device")
        runBlocking { while (dataStore.getValue(DataStore.AUTH_TOKEN, "") != token) delay(10) }
        activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(AppRun.await { (current() as? HomeFragment)?.also { home = it }?.view != null })
        assertTrue(AppRun.await { tab(0)?.view?.let { "Meera, 27" in AppRun.texts(it) } == true })
        tab(0)!!.requireView().findViewById<Button>(R.id.like_button).performClick()
        assertTrue(AppRun.await { backend.state.matchOf(1, 2) != null })
        home.binding.tabLayout.getTabAt(3)!!.select()
        AppRun.await { matches()?.view?.let { "Meera" in AppRun.texts(it) } == true }; println("TEXTS " + matches()?.view?.let { AppRun.texts(it) })
        assertTrue(AppRun.await { matches()?.view?.let { "Meera" in AppRun.texts(it) } == true })
    }

    @After
    fun stop() = backend.stop()

    private fun current() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment
    private fun tab(position: Int) = home.childFragmentManager.findFragmentByTag("f$position")
    private fun matches() = tab(3) as MatchesFragment?

    @Test
    fun matchIsListed() {
        AppRun.screenshot(activity.window.decorView, File("target/matches.png"))
    }
}
