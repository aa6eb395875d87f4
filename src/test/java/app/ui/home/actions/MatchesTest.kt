/*
 * Runs the app end to end under Robolectric, against a stub backend and the library's in-memory
 * chat network. Setup logs a fresh user in through the real screens, makes one match from Discover
 * and opens the Matches tab. Each test then drives chat, calls, paging or errors from there.
 * Helpers find the current screen through the nav host's primary fragment and find tabs by their
 * adapter tags. AppRun.await waits on conditions, and teardown stops the backend and empties the
 * network so tests do not see each other's channels.
 */
package app.ui.home.actions

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.response.pubnub.PNFetchMessage
import com.brirafen.app.data.response.pubnub.PNMessage
import com.brirafen.app.ui.home.ChatFragment
import com.brirafen.app.ui.home.HomeFragment
import com.brirafen.app.ui.home.ReportAccountFragment
import com.brirafen.app.ui.home.ViewProfileFragment
import com.brirafen.app.ui.home.audiocall.AudioCallFragment
import com.brirafen.app.ui.home.audiocall.TriviaCallFragment
import com.brirafen.app.ui.home.audiocall.VideoCallFragment
import com.brirafen.app.ui.login.LoginFragment
import com.brirafen.app.ui.login.OtpFragment
import com.brirafen.app.ui.login.PhoneNumberFragment
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppApplication
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.models.consumer.message_actions.PNMessageAction
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import stubs.backend.Match
import stubs.backend.MatchChannels
import stubs.backend.obj

/**
 * NATIVE graphics mode renders real pixels, which the screenshot calls write to files.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MatchesTest {
    /**
     * A stub server whose state the tests read and change directly: accounts, matches, tokens,
     * calls and OTPs.
     */
    private lateinit var backend: BackendServer
    /**
     * Kept so tests can pause, resume or destroy the activity and then launch a fresh one.
     */
    private lateinit var app: ActivityController<SplashActivity>
    private lateinit var activity: SplashActivity
    /**
     * Reassigned inside awaits whenever a HomeFragment shows, including after a relaunch.
     */
    private lateinit var home: HomeFragment

    /** Arjun (+91 9876500001) logs in through the screens with nothing stored; he likes Meera back on Discover (a match), then opens the Matches tab. */
    @Before
    fun start() {
        backend = AppRun.startBackend()
        // This runs before launch, so the provider is in place when screens first load images.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) // the system starts the manifest's providers
        launch()
        screen<LoginFragment>().binding.loginButton.performClick()
        screen<PhoneNumberFragment>().binding.run { phoneNumberInput.setText("9876500001"); continueButton.performClick() }
        // The OTP comes from backend state, keyed by the number with its +91 prefix, which the
        // typed input leaves out.
        screen<OtpFragment>().binding.run { otpEt.setText(backend.state.otps["+919876500001"]); verifyButton.performClick() }
        // The also call stores the fragment into home as a side effect of the wait.
        assertTrue(AppRun.await { (current() as? HomeFragment)?.also { home = it }?.view != null })
        assertTrue(AppRun.await { tab(0)?.view?.let { "Meera, 27" in AppRun.texts(it) } == true })
        // Liking on Discover; setup then waits until the backend holds a match between accounts 1
        // and 2.
        tab(0)!!.requireView().findViewById<Button>(R.id.like_button)!!.performClick()
        assertTrue(AppRun.await { backend.state.matchOf(1, 2) != null })
        // Tab 3 is Matches, and its list must show the new match before any test starts.
        home.binding.tabLayout.getTabAt(3)!!.select()
        assertTrue(AppRun.await { matches()?.view?.let { "Meera" in AppRun.texts(it) } == true })
    }

    /** PubNub's in-memory network lives as long as the JVM: each test starts from an empty one. */
    @After
    fun stop() {
        backend.stop()
        // Empties all four of the network's stores: clients, channel groups, metadata and history.
        com.pubnub.api.PubNubNetwork.run { clients.clear(); groups.clear(); metadata.clear(); history.clear() }
    }

    /**
     * setup drives the activity through create, start and resume, so it is showing when this
     * returns.
     */
    private fun launch() { app = Robolectric.buildActivity(SplashActivity::class.java).setup(); activity = app.get() }
    private inline fun <reified T : Fragment> screen(): T {
        // any stops at the first wait that succeeds, so a slow screen gets up to three waits
        // before the assertion fails.
        assertTrue((1..3).any { AppRun.await { (current() as? T)?.view != null } }) // the first OTP request of a run can take longer
        return current() as T
    }
    /**
     * The primary navigation fragment of the nav host's child manager is the destination on
     * screen.
     */
    private fun current() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment
    /**
     * FragmentStateAdapter tags each fragment it creates with f plus its item id, which with
     * default ids is the position. A tab not yet created gives null.
     */
    private fun tab(position: Int) = home.childFragmentManager.findFragmentByTag("f$position")
    /**
     * The nullable cast gives null while tab 3 does not exist, and throws if it is another
     * fragment type.
     */
    private fun matches() = tab(3) as MatchesFragment?

    private fun chat() = current() as? ChatFragment

    private fun openChat(): ChatFragment {
        // Only laid-out rows are children, so the match's row must be on screen to be found and
        // clicked.
        val rows = matches()!!.binding.matchesRv
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Meera" in AppRun.texts(it) }.performClick()
        // isReady is awaited so that callers can use the binding and the messages right away.
        assertTrue(AppRun.await { chat()?.isReady == true })
        return chat()!!
    }

    /** Zoya liked back too: both are listed; a message to Meera reaches the channel and the backend holds the app's push
     *  token. The next start of the same install sends the same token and shows both matches and the chat again. */
    @Test
    fun matchesAndChatComeBackOnTheNextStart() {
        // Back on Discover, a second partner, account 3, is liked, so that two matches get listed.
        home.binding.tabLayout.getTabAt(0)!!.select()
        assertTrue(AppRun.await { tab(0)?.view?.let { "Zoya, 25" in AppRun.texts(it) } == true })
        tab(0)!!.requireView().findViewById<Button>(R.id.like_button)!!.performClick()
        assertTrue(AppRun.await { backend.state.matchOf(1, 3) != null })
        home.binding.tabLayout.getTabAt(3)!!.select()
        assertTrue(AppRun.await { matches()?.view?.let { AppRun.texts(it).containsAll(listOf("Meera", "Zoya")) } == true })
        AppRun.screenshot(matches()!!.requireView(), File("target/matches.png"))
        val chat = openChat()
        chat.binding.messageInput.setText("Hello Meera")
        chat.binding.sendButton.performClick()
        // The message is checked in the network's history for the match channel, not in the chat
        // list.
        assertTrue(AppRun.await { com.pubnub.api.PubNubNetwork.history["match-1000"]?.any { "Hello Meera" in it.message.toString() } == true })
        // The application object, and this DataStore with it, outlives the activity relaunch
        // below.
        val dataStore = (RuntimeEnvironment.getApplication() as AppApplication).component.dataStore
        fun stored() = runBlocking { dataStore.getValue(DataStore.GCM_TOKEN, "") }
        val account = backend.state.accounts[1]!!
        // Both sides must hold the same token: the backend account got the value the app stored.
        assertTrue(AppRun.await { account.fcmToken != null && account.fcmToken == stored() })
        val token = account.fcmToken
        account.fcmToken = null // the next start sends it again
        // Only the activity is torn down and relaunched; the stored token stays, and the new
        // launch goes straight to Home.
        app.pause().stop().destroy()
        launch()
        assertTrue(AppRun.await { (current() as? HomeFragment)?.also { home = it }?.view != null })
        // The relaunch must send the stored token again, restoring the field cleared above.
        assertTrue(AppRun.await { account.fcmToken == token && stored() == token })
        home.binding.tabLayout.getTabAt(3)!!.select()
        assertTrue(AppRun.await { matches()?.view?.let { AppRun.texts(it).containsAll(listOf("Meera", "Zoya")) } == true })
        val again = openChat()
        // The message sent before the relaunch loads again from history.
        assertTrue(AppRun.await { "Hello Meera" in AppRun.texts(again.binding.chatRv) })
    }

    @Test
    fun chatSendsAndReceives() {
        val chat = openChat()
        // Sending with an empty input adds nothing, so messages stays empty.
        chat.binding.sendButton.performClick()
        assertTrue(chat.messages.isEmpty())
        chat.binding.messageInput.setText("Hello Meera")
        chat.binding.sendButton.performClick()
        assertTrue(AppRun.await { "Hello Meera" in AppRun.texts(chat.binding.chatRv) })
        val reply = PNMessage(content = "Hi Arjun", message = "Hi Arjun", type = "text", senderName = "Meera", senderRefId = "u2")
        // The reply comes from another client, as user 2, wrapped together with its push payload.
        PubNub(PNConfiguration(UserId("2"))).publish("match-1000", PNFetchMessage(reply, PNFetchMessage.PnGcm(reply))).sync()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS) // delivery is posted 50 ms later
        assertTrue(AppRun.await { "Hi Arjun" in AppRun.texts(chat.binding.chatRv) })
        // Two messages: the one sent and the reply, each once.
        assertEquals(2, chat.messages.size)
        AppRun.screenshot(chat.requireView(), File("target/chat.png"))
    }

    @Test
    fun unmatchLeavesTheList() {
        val chat = openChat()
        chat.binding.unmatchButton.performClick()
        // Idling lets the confirmation dialog appear before its button is looked up.
        ShadowLooper.idleMainLooper()
        chat.genericBottomDialog.requireView().findViewById<Button>(R.id.dialog_button)!!.performClick()
        // Confirming removes the match on the backend and returns to Home, whose list then no
        // longer has the partner.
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
        // The permission is granted up front, so the call button goes straight to its prompt with
        // no system request.
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val chat = openChat()
        chat.binding.audioCallButton.performClick()
        assertTrue(chat.binding.callPromptTitle.text.contains("Meera"))
        chat.binding.callPromptYes.performClick()
        assertTrue(AppRun.await { current() is AudioCallFragment })
        // Starting the call registers it on the backend.
        assertTrue(backend.state.calls.isNotEmpty())
    }

    private val nav get() = NavHostFragment.findNavController(home)
    /**
     * Swaps the destination's class for a bare Fragment, so navigating there shows an empty screen
     * and the test checks only the destination id.
     */
    private fun stand(id: Int) = (nav.graph.findNode(id) as FragmentNavigator.Destination).setClassName(Fragment::class.java.name)
    /**
     * Searches every text in the window, not only the current fragment's.
     */
    private fun shown(text: String) = AppRun.await { AppRun.texts(activity.window.decorView).any { text in it } }
    /**
     * Throws if the match between accounts 1 and 2 is gone.
     */
    private fun meera() = backend.state.matchOf(1, 2)!!
    /**
     * Reads SwipeRefreshLayout's private listener by reflection and calls onRefresh, running the
     * screen's refresh without a swipe gesture.
     */
    private fun refresh() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        .get(matches()!!.binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    /**
     * Counts the adapter's items, whether laid out or not.
     */
    private fun rows() = matches()!!.binding.matchesRv.adapter!!.itemCount

    /** Matches comes back after the session was ended elsewhere: the chat token is refused, the list stays and the loading goes. */
    @Test
    fun refusedTokenOnResumeEndsTheLoading() {
        // Clearing every token the backend accepts, then pausing and resuming, makes the resume's
        // requests use a refused token.
        backend.state.tokens.clear()
        app.pause().resume()
        // The shimmer going away means the loading ended even though the token was refused; the
        // rows loaded earlier remain.
        assertTrue(AppRun.await { matches()!!.binding.shimmerParent.visibility == View.GONE })
        assertTrue("Meera" in AppRun.texts(matches()!!.binding.matchesRv))
    }

    /** Zoya matches and 100 more channels come in: pull to refresh lists the first page and marks all seen; the bottom loads the rest. */
    @Test
    fun refreshPagesAndMarksSeen() {
        // Account 1 likes account 3, which creates the second match. like returns that match, and
        // its unreadFor set is read after the refresh.
        val zoya = backend.state.like(backend.state.accounts[1]!!, backend.state.accounts[3]!!, obj())!!
        (1..100).forEach { MatchChannels.register(backend.state, Match(5000 + it, 2, 1)) }
        refresh()
        // The first page leaves 103 rows, and account 1 is no longer in the new match's unread
        // set.
        assertTrue(AppRun.await { rows() == 103 && 1 !in zoya.unreadFor })
        val scroll = matches()!!.binding.nestedScroll
        // Each evaluation scrolls to the bottom again, until the rest has loaded and the rows
        // reach 105.
        assertTrue(AppRun.await { scroll.scrollTo(0, scroll.getChildAt(0).height); rows() == 105 })
        assertTrue(AppRun.await { "Zoya" in AppRun.texts(matches()!!.binding.matchesRv) })
    }

    @Test
    fun likesReceivedRowOffersBuy() {
        stand(R.id.subscriptionFragment)
        // The row at adapter position 1 must be laid out; otherwise the holder lookup gives null
        // and this throws.
        matches()!!.binding.matchesRv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.subscriptionFragment })
    }

    /** Two messages sent, Meera's profile opened and left: back in the chat each message shows once. */
    @Test
    fun partnerProfileOpensFromChat() {
        val chat = openChat()
        // Both messages are sent before the profile opens, so returning from it must not add them
        // twice.
        listOf("One", "Two").forEach { chat.binding.messageInput.setText(it); chat.binding.sendButton.performClick() }
        chat.binding.profileButton.performClick()
        // runCatching turns a profile that has not loaded yet into null, so the wait goes on until
        // the first name is there.
        assertTrue(AppRun.await { (current() as? ViewProfileFragment)?.let { runCatching { it.currentProfile.general_information.first_name }.getOrNull() } == "Meera" })
        current()!!.requireView().findViewById<View>(R.id.back_button).performClick()
        assertTrue(AppRun.await { chat.view != null && chat.binding.progressBar.visibility == View.GONE })
        // The list is compared exactly, so any duplicate after returning fails the test.
        assertEquals(listOf("One", "Two"), AppRun.texts(chat.binding.chatRv))
    }

    /** Meera can't be written to yet: a verified user sends a chat request; unverified, the button says chat is unavailable. */
    @Test
    fun chatRequestWhenMessagesAreClosed() {
        // Account 1 loses the right to send on the match. The match is registered again so the
        // app's channel list picks up the change, which the next line waits for.
        meera().canSendFor[1] = false
        MatchChannels.register(backend.state, meera())
        assertTrue(AppRun.await { (current() as HomeFragment).homeViewModel.pubnubChannels.any { !it.custom.own!!.can_send_message } })
        var chat = openChat()
        assertEquals(View.VISIBLE, chat.binding.callRequestLayout.visibility)
        chat.binding.chatRequestButton.performClick()
        assertTrue(AppRun.await { chat.binding.statusText.text == "Chat request sent" })
        // The request lands on the backend as the match's last message.
        assertEquals("Hi Meera!", meera().messages.last().get("message").asString)
        chat.binding.backButton.performClick()
        assertTrue(AppRun.await { current() is HomeFragment })
        // Set directly on the view model, without the backend, to take the unverified branch.
        home.homeViewModel.verificationStatus = "not_verified"
        chat = openChat()
        chat.binding.chatRequestButton.performClick()
        // Checked at once, with no wait, so the unverified path must answer synchronously.
        assertTrue(chat.binding.statusText.text.startsWith("Chat is unavailable"))
    }

    /** Answers the activity's open permission prompt as the system does (the prompt is a started activity). */
    private fun answerPermissions(granted: Boolean) {
        // The permissions of the latest request, answered below in the same order.
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        // Granting first keeps checkSelfPermission in step with the result that gets delivered.
        if (granted) shadowOf(activity.application).grantPermissions(*asked)
        // Results use the platform codes, 0 for granted and -1 for denied, one per asked
        // permission. The result goes to the intent the activity started for the prompt.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.size) { if (granted) 0 else -1 }))
    }

    /** Without the microphone permission the call button asks for it; refused, it says so; granted, the call starts. */
    @Test
    fun callAsksForPermission() {
        answerPermissions(false) // home's location and notification prompt
        val chat = openChat()
        chat.binding.audioCallButton.performClick()
        // Exactly one permission is asked for before the call.
        assertEquals(listOf(android.Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        answerPermissions(false)
        // A refusal shows the message; the second click asks again, and granting starts the call.
        assertTrue(shown("Allow microphone access"))
        chat.binding.audioCallButton.performClick()
        answerPermissions(true)
        assertTrue(AppRun.await { current() is AudioCallFragment })
    }

    @Test
    fun callsTurnedOffSaySo() {
        // The partner's audio flag, account 2's, is turned off and the match is registered again;
        // the next line waits for the app to see it.
        meera().audioFor[2] = false
        MatchChannels.register(backend.state, meera())
        assertTrue(AppRun.await { (current() as HomeFragment).homeViewModel.pubnubChannels.any { !it.custom.partner!!.own_audio_call_enabled } })
        openChat().binding.audioCallButton.performClick()
        assertTrue(shown("Calls are turned off in this chat"))
        assertTrue(backend.state.calls.isEmpty())
    }

    /** A video call opens the video screen; hanging up leaves the channel on the backend. */
    @Test
    fun videoCallStartsAndEnds() {
        // Only the microphone is granted, and no further prompt is answered before the video
        // screen shows.
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val chat = openChat()
        chat.binding.videoCallButton.performClick()
        assertTrue(chat.binding.callPromptTitle.text.contains("video call with Meera"))
        chat.binding.callPromptYes.performClick()
        assertTrue(AppRun.await { current() is VideoCallFragment })
        // Exactly one call is registered; ending it removes that call and returns to the chat.
        assertEquals(1, backend.state.calls.size)
        current()!!.requireView().findViewById<Button>(R.id.end_call_button).performClick()
        assertTrue(AppRun.await { backend.state.calls.isEmpty() && current() is ChatFragment })
    }

    /** Incoming calls (FCM's broadcasts): the screen names the caller; declining tells the backend. The trivia call opens its own screen. */
    @Test
    fun incomingCallShowsCallerAndDeclines() {
        // The backend knows channel call-in as a call on the match, so declining has something to
        // remove.
        backend.state.calls["call-in"] = meera().id
        // Every listed extra is present on the intent; only the caller id, name and channel carry
        // set values.
        val extras = listOf("USER_IMAGE_URL", "AGORA_ACCESS_TOKEN", "AGORA_APP_ID", "USER_ID", "CALL_DURATION", "USER_AVATAR", "conversation_id", "request_id")
        // Sends through LocalBroadcastManager, with the action string taken from resources.
        fun ring(action: Int) = LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(activity.getString(action)).apply { extras.forEach { putExtra(it, "") } }
            .putExtra("REFID", "u2").putExtra("USER_NAME", "Meera").putExtra("AGORA_CHANNEL_NAME", "call-in"))
        ring(R.string.audio_call_new)
        assertTrue(AppRun.await { current() is AudioCallFragment })
        // The first two texts on the call screen are the caller name and the incoming-call label.
        assertEquals(listOf("Meera", "Incoming audio call"), AppRun.texts(current()!!.requireView()).take(2))
        AppRun.screenshot(activity.window.decorView, File("target/incoming-call.png"))
        current()!!.requireView().findViewById<Button>(R.id.end_call_button).performClick()
        // Declining clears the backend's call and returns to Home.
        assertTrue(AppRun.await { backend.state.calls.isEmpty() && current() is HomeFragment })
        // The other action opens the trivia call screen, which must show the caller name.
        ring(R.string.audio_call)
        assertTrue(AppRun.await { (current() as? TriviaCallFragment)?.view?.let { "Meera" in AppRun.texts(it) } == true })
    }

    /** 32 messages: the chat opens on the latest 25; scrolling to the top pages in the earlier ones, in order, until there are none. */
    @Test
    fun olderMessagesPageInAtTheTop() {
        val other = PubNub(PNConfiguration(UserId("2")))
        (1..32).map { PNMessage(content = "m$it", message = "m$it", type = "text") }.forEach { other.publish("match-1000", PNFetchMessage(it, PNFetchMessage.PnGcm(it))).sync() }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS) // delivered live to the Matches tab first
        val chat = openChat()
        // With 32 sent and 25 shown first, the list starts at m8, since 32 − 25 + 1 = 8.
        assertEquals((8..32).map { "m$it" }, chat.messages.map { it.message })
        // Each evaluation scrolls far up again, until paging has brought in all 32.
        assertTrue(AppRun.await { chat.binding.chatRv.scrollBy(0, -100_000); chat.messages.size == 32 })
        // Once all are in, one more scroll and idle must fetch nothing, leaving m1 to m32 with no
        // repeats.
        chat.binding.chatRv.scrollBy(0, -100_000)
        ShadowLooper.idleMainLooper()
        assertEquals((1..32).map { "m$it" }, chat.messages.map { it.message })
        assertTrue("m1" in AppRun.texts(chat.binding.chatRv))
    }

    /** Meera's earlier message loads with the chat; a message action on it (PubNub's message actions) takes it out. */
    @Test
    fun earlierMessageLoadsAndActionRemovesIt() {
        val other = PubNub(PNConfiguration(UserId("2")))
        val reply = PNMessage(content = "Oops", message = "Oops", type = "text", senderName = "Meera", senderRefId = "u2")
        // Published before the chat opens, so it reaches the chat only through the history load.
        val sent = other.publish("match-1000", PNFetchMessage(reply, PNFetchMessage.PnGcm(reply))).sync()
        val chat = openChat()
        assertTrue(AppRun.await { "Oops" in AppRun.texts(chat.binding.chatRv) })
        // The action targets the published message by its timetoken.
        other.addMessageAction("match-1000", PNMessageAction("deleted", "true", sent.timetoken)).sync()
        // Each evaluation advances the looper 60 ms, past the delivery delay, before checking.
        assertTrue(AppRun.await { ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.MILLISECONDS); chat.messages.isEmpty() })
        ShadowLooper.idleMainLooper()
        assertTrue("Oops" !in AppRun.texts(chat.binding.chatRv))
    }
}
