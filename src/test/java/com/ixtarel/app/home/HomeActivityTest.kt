/*
 * Runs the home screen against the in-process backend, logged in as the account with phone
 * +919876500001. The first test waits for all four tabs to load, checks the invites badge, drives
 * a location fix through the private callback to trigger a server-requested refresh, and opens an
 * invite's profile over the screen. The second test makes matches and a message, then checks that
 * each connection row starts the chat with that partner's extras. Tab pages are found by their
 * POSITION argument, and rows are found by the start of their text through row().
 */
package com.ixtarel.app.home

import android.app.Activity
import android.content.DialogInterface
import android.location.Location
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import com.ixtarel.app.chat.ChatActivity
import com.ixtarel.app.dialogs.ConfirmDialogFragment
import com.ixtarel.app.preferences.PreferenceStore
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
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer
import stubs.backend.obj

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = AppRun.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    private fun texts(activity: Activity) = AppRun.texts(activity.window.decorView)

    /**
     * Walks the view tree one level at a time and returns the first TextView, nearest the root,
     * whose text starts with start. It throws if none matches.
     */
    private fun row(root: View, start: String): View = generateSequence(listOf(root)) { l -> l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
        .flatten().first { (it as? TextView)?.text?.startsWith(start) == true }

    @Test
    fun tabsLoadWithBadgesRefreshAfterLocationAndOpenAnInvite() {
        // Account 4's note to account 1 is the written invite, making three invites in all.
        backend.state.like(backend.state.accounts[4]!!, backend.state.accounts[1]!!, obj("invitation_type" to "note", "message" to "Hi Arjun"))
        PreferenceStore.getInstance().putString("AUTH_TOKEN", AppRun.logIn(backend, "+919876500001"))
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val pages = home.findViewById<View>(R.id.view_pager)
        // the four tabs: members, invites (Meera and Zoya liked this account, Simran wrote), connections and messages, profile
        assertTrue(AppRun.await { home.membersPresenter != null && "Invites (3)" in AppRun.texts(pages) && "Connections (0)" in AppRun.texts(pages) })
        assertTrue(AppRun.await { "Simran, 30" in AppRun.texts(pages) })
        val badge = home.binding!!.slidingTabs.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.text_view)
        assertTrue(AppRun.await { badge.visibility == View.VISIBLE })
        assertEquals("3", badge.text.toString())
        AppRun.screenshot(home.window.decorView, java.io.File("target/old-home.png"))
        // The badge must be at least as wide as its padding plus the measured width of "3", so the
        // digit is not cut off.
        assertTrue(badge.width >= badge.paddingStart + badge.paddingEnd + badge.paint.measureText("3"))
        assertEquals("Arjun", PreferenceStore.getInstance().getString("OWN_FIRST_NAME", null))

        // a location fix: the server asks for a refresh, and Refresh Now reloads the feed
        home.startLocationUpdates()
        // The location callback is private, so it is read by reflection and called with a fix as
        // if the location client had delivered one.
        val callback = HomeActivity::class.java.getDeclaredField("locationCallback").apply { isAccessible = true }.get(home) as LocationCallback
        callback.onLocationResult(LocationResult.create(listOf(Location("test").apply { latitude = 12.97; longitude = 77.59 })))
        assertTrue(AppRun.await { home.supportFragmentManager.fragments.any { it is ConfirmDialogFragment } })
        // Renaming account 5 on the backend before confirming means "Annie" can only appear if the
        // feed is fetched again.
        backend.state.accounts[5]!!.profile.getAsJsonObject("general_information").addProperty("first_name", "Annie")
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().first().dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.await { AppRun.texts(pages).any { it.startsWith("Annie") } })

        // the invites tab: a row opens the profile over the screen, back closes it
        home.selectTab(1)
        AppRun.await { home.binding!!.viewPager.currentItem == 1 }
        // Tab pages are told apart by their POSITION argument; position 1 is the invites page.
        val invites = home.supportFragmentManager.fragments.filterIsInstance<HomeTabFragment>().first { it.requireArguments().getInt("POSITION") == 1 }
        AppRun.texts(invites.requireView()).let { t -> assertTrue(t.any { it.startsWith("Meera") }) }
        row(invites.requireView(), "Zoya").performClick()
        assertTrue(AppRun.await { home.supportFragmentManager.findFragmentByTag("InvitesProfileFragment") is ProfileFragment })
        assertTrue(texts(home).any { it.startsWith("Zoya") })
        // Going back removes the profile fragment that was opened over the invites page.
        home.onBackPressed()
        assertTrue(AppRun.await { home.supportFragmentManager.findFragmentByTag("InvitesProfileFragment") == null })
    }

    @Test
    fun connectionAndMessageRowsOpenTheChat() {
        // Arjun likes Meera and Zoya back; Zoya has written
        val (arjun, meera, zoya) = listOf(1, 2, 3).map { backend.state.accounts[it]!! }
        // Each like back creates a match. The match with Zoya also gets one message, which appears
        // in that row as "Zoya: Hi Arjun".
        backend.state.like(arjun, meera, obj("invitation_type" to "like"))
        backend.state.like(arjun, zoya, obj("invitation_type" to "like"))!!.messages += obj("message" to "Hi Arjun", "created_at" to "2024-05-01T10:00:00Z")
        PreferenceStore.getInstance().putString("AUTH_TOKEN", AppRun.logIn(backend, "+919876500001"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.selectTab(2)
        assertTrue(AppRun.await { home.connectionsPresenter != null && "Zoya: Hi Arjun" in texts(home) })
        val page = home.supportFragmentManager.fragments.filterIsInstance<HomeTabFragment>().first { it.requireArguments().getInt("POSITION") == 2 }
        for ((text, partner) in listOf("Meera" to meera, "Zoya: Hi Arjun" to zoya)) {
            row(page.requireView(), text).performClick()
            // Each row click is read back at once, so the two loop passes each see their own
            // launch.
            val chat = shadowOf(home).nextStartedActivity
            assertEquals(ChatActivity::class.java.name, chat.component!!.className)
            assertEquals(partner.ref, chat.getStringExtra("REF_ID"))
            // getIntExtra falls back to 0, which cannot equal a real match id, so a missing extra
            // fails this check.
            assertEquals(backend.state.matchOf(1, partner.id)!!.id, chat.getIntExtra("LINKED_CONVERSATION_ID", 0))
            assertTrue(chat.getParcelableArrayListExtra<android.os.Parcelable>("REPORT_OPTIONS")!!.isNotEmpty())
            // Building the chat from that intent shows the partner's first name.
            val screen = Robolectric.buildActivity(ChatActivity::class.java, chat).setup().get()
            assertTrue(partner.firstName in texts(screen))
        }
    }
}
