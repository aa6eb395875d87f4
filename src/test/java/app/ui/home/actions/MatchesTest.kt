package app.ui.home.actions

import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.response.pubnub.PNFetchMessage
import com.brirafen.app.data.response.pubnub.PNMessage
import com.brirafen.app.ui.home.ChatFragment
import com.brirafen.app.ui.home.HomeFragment
import com.brirafen.app.ui.home.ReportAccountFragment
import com.brirafen.app.ui.home.audiocall.AudioCallFragment
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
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
        tab(0)!!.requireView().findViewById<Button>(R.id.like_button)!!.performClick()
        assertTrue(AppRun.await { backend.state.matchOf(1, 2) != null })
        home.binding.tabLayout.getTabAt(3)!!.select()
        assertTrue(AppRun.await { matches()?.view?.let { "Meera" in AppRun.texts(it) } == true })
    }

    @After
    fun stop() = backend.stop()

    private fun current() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment
    private fun tab(position: Int) = home.childFragmentManager.findFragmentByTag("f$position")
    private fun matches() = tab(3) as MatchesFragment?

    private fun chat() = current() as? ChatFragment

    private fun openChat(): ChatFragment {
        matches()!!.binding.matchesRv.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertTrue(AppRun.await { chat()?.isReady == true })
        return chat()!!
    }

    @Test
    fun matchIsListed() {
        AppRun.screenshot(matches()!!.requireView(), File("target/matches.png"))
    }

    @Test
    fun chatSendsAndReceives() {
        val chat = openChat()
        chat.binding.sendButton.performClick()
        assertTrue(chat.messages.isEmpty())
        chat.binding.messageInput.setText("Hello Meera")
        chat.binding.sendButton.performClick()
        assertTrue(AppRun.await { "Hello Meera" in AppRun.texts(chat.binding.chatRv) })
        val reply = PNMessage(content = "Hi Arjun", message = "Hi Arjun", type = "text", senderName = "Meera", senderRefId = "u2")
        PubNub(PNConfiguration(UserId("2"))).publish("match-1000", PNFetchMessage(reply, PNFetchMessage.PnGcm(reply))).sync()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS) // delivery is posted 50 ms later
        assertTrue(AppRun.await { "Hi Arjun" in AppRun.texts(chat.binding.chatRv) })
        assertEquals(2, chat.messages.size)
        AppRun.screenshot(chat.requireView(), File("target/chat.png"))
    }

    @Test
    fun unmatchLeavesTheList() {
        val chat = openChat()
        chat.binding.unmatchButton.performClick()
        ShadowLooper.idleMainLooper()
        chat.genericBottomDialog.requireView().findViewById<Button>(R.id.dialog_button)!!.performClick()
        assertTrue(AppRun.await { backend.state.matchOf(1, 2) == null && current() is HomeFragment })
        assertTrue(AppRun.await { matches()?.view?.let { "Meera" !in AppRun.texts(it) } == true })
    }

    @Test
    fun reportOpensReportScreen() {
        openChat().binding.reportButton.performClick()
        assertTrue(AppRun.await { current() is ReportAccountFragment })
    }

    @Test
    fun audioCallOpensCallScreen() {
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val chat = openChat()
        chat.binding.audioCallButton.performClick()
        assertTrue(chat.binding.callPromptTitle.text.contains("Meera"))
        chat.binding.callPromptYes.performClick()
        assertTrue(AppRun.await { current() is AudioCallFragment })
        assertTrue(backend.state.calls.isNotEmpty())
    }
}
