/*
 * Robolectric tests for the screen that shows another member's profile, each run against a fresh
 * stub backend. The setup logs in as seeded account u1, launches SplashActivity and waits for
 * HomeFragment. `open` then loads the lists the Select or Likes screen would hold into
 * HomeViewModel and navigates to the profile. Each test taps buttons, sheets and dialogs, which it
 * finds by fragment tag, and then checks the outcome in `backend.state` or in the fragment stack.
 * `AppRun.await` is called around each check so that background requests can finish first.
 */
package com.brirafen.app.ui.home

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.ui.dialogs.ActionBottomSheetDialog
import app.ui.dialogs.GenericBottomDialog
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.InvitesResponse
import com.brirafen.app.data.response.select.SelectListResponse
import com.brirafen.app.ui.SendReplyActivity
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppApplication
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.backend.BackendServer
import stubs.backend.obj
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewProfileTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: SplashActivity
    private lateinit var home: HomeFragment

    /** Starts logged in as the seeded account u1 (Arjun), at Home. */
    @Before
    fun start() {
        // A new backend starts for every test, and `stop` in the @After method shuts it down.
        backend = AppRun.startBackend()
        // Robolectric makes content providers only when asked for; a device makes Picasso's at start.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val phone = "+919876500001"
        // The OTP round trip returns the account. The token is then put in `tokens` under that
        // account's id, so requests carrying it act as u1.
        val account = backend.state.verifyOtp(phone, backend.state.issueOtp(phone))
        val token = backend.state.token().also { backend.state.tokens[it] = account.id }
        val dataStore = (RuntimeEnvironment.getApplication() as AppApplication).component.dataStore
        dataStore.setValue(DataStore.AUTH_TOKEN, token)
        // Polls every 10 ms until the stored token reads back, so SplashActivity finds it at
        // launch and goes straight to Home.
        runBlocking { while (dataStore.getValue(DataStore.AUTH_TOKEN, "") != token) delay(10) }
        activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The `also` keeps the HomeFragment in `home` once its view exists; `open` needs it for
        // the view model and the nav controller.
        assertTrue(AppRun.await { (current() as? HomeFragment)?.also { home = it }?.view != null })
    }

    @After
    fun stop() = backend.stop()

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
    private fun current() = host()?.childFragmentManager?.primaryNavigationFragment
    private fun profile() = current() as ViewProfileFragment
    private fun texts() = AppRun.texts(profile().requireView())
    /**
     * Asserting the result of `performClick` makes a tap with no listener fail the test.
     */
    private fun click(id: Int) = assertTrue(profile().requireView().findViewById<View>(id).performClick())

    /** Opens ref the way Select (list loaded into HomeViewModel) or Likes (likes list loaded) does. */
    private fun open(ref: String, name: String, select: Boolean = false, likes: Boolean = false) {
        val repository = (RuntimeEnvironment.getApplication() as AppApplication).component.repository
        // `.last()` takes the repository flow's final emission. The cast fails the test if that
        // emission is not an `ApiResponse.Success`.
        if (select) home.homeViewModel.selectListResponse =
            runBlocking { (repository.getSelectList(hashMapOf<String, Any?>()).last() as ApiResponse.Success<SelectListResponse>).data }
        if (likes) home.homeViewModel.invitesResponse =
            runBlocking { (repository.getInvitesAndLikesList().last() as ApiResponse.Success<InvitesResponse>).data }
        // For a Select opening, `position` is the ref's index in the loaded list; `indexOfFirst`
        // gives -1 if the ref is absent. For a Likes opening it is 0.
        val position = if (select) home.homeViewModel.selectListResponse!!.users.indexOfFirst { it.general_information.ref == ref } else 0
        // The `select` and `likes` flags fill the mode arguments. The tests show Select mode
        // revealing `selectActionLayout` and Likes mode revealing the `match` button.
        home.navController.navigate(R.id.start_view_profile, bundleOf("sendInvite" to select, "ownProfile" to false,
            "isConnection" to likes, "refId" to ref, "conversationId" to -1, "isFromInvites" to likes, "isLikedUser" to likes,
            "reply_id" to 0, "invitesProfilePosition" to if (likes) 0 else -1, "isFromSelect" to select, "position" to position))
        // Showing the name means the profile has loaded, not just that the fragment exists.
        assertTrue(AppRun.await { (current() as? ViewProfileFragment)?.view?.let { name in texts() } == true })
    }

    /**
     * The cast throws if no dialog with that tag is attached, so a missing dialog fails here.
     */
    private fun dialogButton(tag: String) = (profile().childFragmentManager.findFragmentByTag(tag) as GenericBottomDialog)
        .requireView().findViewById<Button>(R.id.dialog_button)

    /** Taps "Report or block" (the footer row) and then the sheet's option. */
    private fun sheetOption(id: Int) {
        // Calls the adapter's callback directly rather than finding and tapping the footer row.
        profile().adapter!!.likeCallbacks.onReportBlock()
        // Runs the pending fragment transaction so the sheet can be found by its tag.
        ShadowLooper.idleMainLooper()
        (profile().childFragmentManager.findFragmentByTag("Action bottom sheet dialog") as ActionBottomSheetDialog)
            .requireView().findViewById<Button>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun selectProfileShowsAndLikeExplainerComesOnce() {
        open("u2", "Meera, 27", select = true)
        // Advances the main looper by one second of simulated time before the screenshot.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        AppRun.screenshot(profile().requireView(), File("target/view-profile.png"))
        assertTrue(profile().binding!!.selectActionLayout.isShown)
        assertFalse(profile().binding!!.match.isShown)
        click(R.id.select_like)
        ShadowLooper.idleMainLooper()
        dialogButton("Like Profile Dialog").performClick()
        // Account 1 is u1 and account 2 is u2, so a match record shows the confirmed like went
        // through.
        assertTrue(AppRun.await { backend.state.matchOf(1, 2) != null })
        // After the like, the screen has moved to a different Select profile.
        assertTrue(AppRun.await { "Meera, 27" !in texts() && profile().currentProfile.general_information.ref != "u2" })
        // No dialog is tapped this time; the second like is counted as soon as `select_like` is
        // pressed.
        click(R.id.select_like)
        assertTrue(AppRun.await { backend.state.accounts[1]!!.liked.keys.size == 2 })
    }

    @Test
    fun acceptFromLikesMatches() {
        open("u2", "Meera, 27", likes = true)
        assertTrue(profile().binding!!.match.isShown)
        assertFalse(profile().binding!!.selectActionLayout.isShown)
        click(R.id.match)
        ShadowLooper.idleMainLooper()
        dialogButton("Like Profile Dialog").performClick()
        assertTrue(AppRun.await { backend.state.matchOf(1, 2) != null })
    }

    @Test
    fun passFromLikes() {
        open("u2", "Meera, 27", likes = true)
        click(R.id.pass)
        assertTrue(AppRun.await { 2 in backend.state.accounts[1]!!.passed })
    }

    @Test
    fun noteOnAPhotoIsSent() {
        open("u4", "Simran, 30", select = true)
        // Adapter position 2 holds a photo row with its own like button, which asks for a note
        // instead of liking straight away.
        val row = profile().binding!!.profileRv.findViewHolderForAdapterPosition(2)!!.itemView
        row.findViewById<Button>(R.id.like_button).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SendReplyActivity::class.java.name, started.intent.component!!.className)
        val reply = Robolectric.buildActivity(SendReplyActivity::class.java, started.intent).setup().get()
        reply.findViewById<Button>(R.id.reply_send).performClick()
        // A send with an empty message leaves the reply screen open.
        assertFalse(reply.isFinishing)
        reply.findViewById<EditText>(R.id.reply_message).setText("Nice photo")
        reply.findViewById<Button>(R.id.reply_send).performClick()
        assertTrue(reply.isFinishing)
        // Hands the reply's result back to SplashActivity as the system would, which lets the app
        // send the note.
        shadowOf(activity).receiveResult(started.intent, shadowOf(reply).resultCode, shadowOf(reply).resultIntent)
        assertTrue(AppRun.await { backend.state.accounts[1]!!.notesLeft == 0 })
        // The like recorded for account 4 is typed as a reply to an image.
        assertEquals("image_message", backend.state.accounts[1]!!.liked[4]!!.get("invitation_type")?.asString)
    }

    @Test
    fun reportNeedsAReasonThenReports() {
        open("u2", "Meera, 27", likes = true)
        // The first option of the report or block sheet opens the report screen.
        sheetOption(R.id.first_option)
        assertTrue(AppRun.await { current() is ReportAccountFragment && current()!!.view != null })
        val report = current() as ReportAccountFragment
        report.requireView().findViewById<Button>(R.id.report_submit).performClick()
        ShadowLooper.idleMainLooper()
        // Submitting with no reason picked shows this dialog. Its button closes it, and the test
        // waits until it is detached.
        val oops = report.childFragmentManager.findFragmentByTag("Select Report reason Dialog") as GenericBottomDialog
        oops.requireView().findViewById<Button>(R.id.dialog_button).performClick()
        assertTrue(AppRun.await { !oops.isAdded })
        // The radio button with view id 3 is the reason stored as "Rude or abusive".
        report.requireView().findViewById<RadioButton>(3).performClick()
        report.requireView().findViewById<EditText>(R.id.report_message_input).setText("Rude")
        report.requireView().findViewById<Button>(R.id.report_submit).performClick()
        // Sending a report also blocks the account.
        assertTrue(AppRun.await { 2 in backend.state.accounts[1]!!.blocked })
        // `single()` also checks that exactly one report was stored.
        backend.state.reports.single().let { assertEquals(listOf("u2", "Rude or abusive", "Rude"), listOf("ref", "reason", "message").map { k -> it[k].asString }) }
        assertTrue(AppRun.await { current() is ViewProfileFragment && current()!!.view != null })
    }

    @Test
    fun blockRemovesProfile() {
        open("u2", "Meera, 27", select = true)
        // The second option asks for confirmation in the "Block Profile" dialog.
        sheetOption(R.id.second_option)
        dialogButton("Block Profile").performClick()
        assertTrue(AppRun.await { 2 in backend.state.accounts[1]!!.blocked })
        // The blocked account is also taken out of Home's loaded Select list.
        assertTrue(AppRun.await { home.homeViewModel.selectListResponse!!.users.none { it.general_information.ref == "u2" } })
    }

    @Test
    fun audioPromptPlaysPausesAndRestarts() {
        // Every MediaPlayer source reports a 4000 ms length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        backend.state.files["u2-prompt.m4a"] = ByteArray(64)
        // u2's stored profile gets an audio prompt served from the stub's files before the screen
        // opens, so the profile includes an audio row.
        backend.state.accounts[2]!!.profile.add("audio_prompt", obj("question" to "My perfect Sunday", "question_id" to 1,
            "audio_url" to "${System.getProperty("app.api.url")}files/u2-prompt.m4a"))
        open("u2", "Meera, 27", select = true)
        assertTrue(AppRun.await { profile().adapter!!.audioHandler.promptAudioFile != null })
        // Scrolls to the row with view type 6 and idles, because
        // `findViewHolderForAdapterPosition` returns null for rows not laid out.
        val position = profile().recyclerItems.indexOfFirst { it.viewType == 6 }
        profile().binding!!.profileRv.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        val row = profile().binding!!.profileRv.findViewHolderForAdapterPosition(position)!!.itemView
        row.findViewById<View>(R.id.play_button).performClick()
        val player = profile().adapter!!.audioHandler.mediaPlayer!!
        assertTrue(player.isPlaying)
        row.findViewById<View>(R.id.pause_button).performClick()
        assertFalse(player.isPlaying)
        row.findViewById<View>(R.id.play_button).performClick()
        assertTrue(player.isPlaying)
        // Restart stops playback, rewinds to 0 and brings back the play button.
        row.findViewById<View>(R.id.restart_button).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(player.isPlaying)
        assertEquals(0, player.currentPosition)
        assertTrue(row.findViewById<View>(R.id.play_button).isShown)
    }

    @Test
    fun passingTheLastSelectProfileBeforeAnEmptyPageReturnsHome() {
        // Pages of 3: Simran ends the first page, and the next page, past the feed's end, comes back empty.
        backend.pageSize = 3
        open("u4", "Simran, 30", select = true)
        home.homeViewModel.selectListResponse!!.nextCursor = "999"
        click(R.id.select_pass)
        assertTrue(AppRun.await { current() is HomeFragment })
    }

    @Test
    fun backReturnsHome() {
        open("u2", "Meera, 27", select = true)
        click(R.id.back_button)
        assertTrue(AppRun.await { current() is HomeFragment })
    }
}
