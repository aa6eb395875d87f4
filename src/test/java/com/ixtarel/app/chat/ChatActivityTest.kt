/*
 * Drives the chat screen under Robolectric against the in-process backend and the test's Firebase
 * database. Each test starts a backend holding a match between accounts 1 and 2, seeds 25 incoming
 * messages into that match's conversation, and opens the chat through open(), which waits for the
 * first page of 20. Assertions read three places: the activity's private messages list through
 * reflection, the stored conversation through a value listener, and the backend's match and
 * account state. Menu actions go through menu(), which picks an options-dialog entry by index.
 * Child screens are built from the intent the chat started, and their results are fed back through
 * receiveResult.
 */
package com.ixtarel.app.chat

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.firebaseModel.FirebaseMessage
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.profile.ProfileActivity
import com.ixtarel.app.report.ReportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import stubs.backend.Match
import stubs.backend.obj

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    /**
     * Set fresh in setUp and stopped in tearDown, so no backend state carries over from one test
     * to the next.
     */
    private lateinit var backend: BackendServer
    private lateinit var match: Match
    private val db = FirebaseDatabase.getInstance()

    @Before
    fun setUp() {
        backend = AppRun.startBackend()
        // Accounts 1 and 2 are the two sides of the chat: the token below acts for the first, and
        // the seeded messages come from the second.
        val (arjun, meera) = backend.state.accounts[1]!! to backend.state.accounts[2]!!
        backend.state.tokens["t-arjun"] = arjun.id
        // The match's id names the conversation path that open() passes and that stored() reads,
        // so a null from like would stop every test here.
        match = backend.state.like(arjun, meera, obj("invitation_type" to "like"))!!
        // OWN_REF_ID "u1" differs from the "u2" sender of every seeded message, so all 25 count as
        // incoming.
        PreferenceStore.getInstance().apply { putString("AUTH_TOKEN", "t-arjun"); putString("OWN_REF_ID", "u1"); putString("VERIFY_PROFILE_STATE", "verified") }
        // Clears every conversation first, so the counts of 25 and 26 below include only this
        // test's messages.
        db.getReference("conversations").removeValue()
        // Marks the database as connected; offlineBanner later flips this same path to false and
        // back.
        db.getReference(".info/connected").setValue(true)
        // Pushes Hello 1 through Hello 25 in order, all with the same timestamp and none liked, so
        // push order alone sets their order.
        for (i in 1..25) db.getReference("conversations/${match.id}").push().setValue(mapOf("type" to "message",
            "content" to "Hello $i", "sender_ref_id" to "u2", "created_at" to "2024-05-01T10:00:00Z", "has_receiver_liked" to false))
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Both conversation extras carry the match id, and the single report option passed here has id
     * 1. The chat is returned only once 20 non-date entries have loaded, which is the first page.
     */
    private fun open(): ChatActivity = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("REF_ID", "u2")
        .putExtra("CONVERSATION_ID", match.id).putExtra("LINKED_CONVERSATION_ID", match.id).putExtra("CAN_SEND_MESSAGE", true)
        .putExtra("USER_NAME", "Meera").putParcelableArrayListExtra("REPORT_OPTIONS", arrayListOf(com.google.gson.Gson().fromJson("{\"id\": 1, \"name\": \"Spam\"}", ItemValues::class.java))))
        .setup().get().also { a -> AppRun.await { contents(a).size == 20 } }

    private fun recycler(a: ChatActivity) = a.findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * Reads the private messages field by reflection, drops the "date" entries the list also
     * holds, and keeps only each message's content.
     */
    @Suppress("UNCHECKED_CAST")
    private fun contents(a: ChatActivity) = (ChatActivity::class.java.getDeclaredField("messages").apply { isAccessible = true }.get(a)
        as List<FirebaseMessage>).filter { it.type != "date" }.map { it.content }
    /**
     * Listens on the conversation and waits for its first value. The result maps each pushed key
     * to one message, so its size is the number of stored messages.
     */
    private fun stored() = (db.getReference("conversations/${match.id}").let { ref -> var v: Any? = null
        ref.addValueEventListener(object : com.google.firebase.database.ValueEventListener {
            override fun onDataChange(s: com.google.firebase.database.DataSnapshot) { v = s.getValue() }
            override fun onCancelled(e: com.google.firebase.database.DatabaseError) {} }); AppRun.await { v != null }; v as Map<*, *> })
    /**
     * Opens the options dialog and clicks the entry at index item. Index 0 is unmatch and index 1
     * is report.
     */
    private fun menu(a: ChatActivity, item: Int) {
        a.findViewById<View>(R.id.menu_button).performClick(); AppRun.await { ShadowDialog.getLatestDialog() != null }
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(item, null, list), item, 0)
        AppRun.await { true }
    }

    @Test
    fun messagesLoadAndPage() {
        val a = open()
        // The first page holds the newest 20 of the 25 messages, so it begins at Hello 6.
        assertEquals("Hello 6", contents(a).first())
        // Scrolling to the top asks for the older page, which brings in the remaining five, down
        // to Hello 1.
        recycler(a).scrollToPosition(0)
        assertTrue(AppRun.await { contents(a).size == 25 })
        assertEquals("Hello 1", contents(a).first())
    }

    @Test
    fun sendRefusesEmptyAndSends() {
        val a = open()
        a.findViewById<View>(R.id.send_button).performClick()
        AppRun.await { false }.also { }
        // Still 25, the count seeded in setUp, so the tap on an empty field stored nothing.
        assertEquals(25, stored().size)
        a.findViewById<android.widget.EditText>(R.id.edit_text).setText("  Hi Meera  ")
        a.findViewById<View>(R.id.send_button).performClick()
        // The surrounding spaces are trimmed before sending. match.messages reaching 1 shows the
        // backend was told of the message as well as the database.
        assertTrue(AppRun.await { contents(a).lastOrNull() == "Hi Meera" && match.messages.size == 1 })
        assertEquals(26, stored().size)
    }

    @Test
    fun likeMessage() {
        val a = open()
        // The last adapter position is the newest message, Hello 25.
        val holder = recycler(a).findViewHolderForAdapterPosition(a.messagesAdapter!!.itemCount - 1)!!
        holder.itemView.findViewById<View>(R.id.like_button).performClick()
        assertTrue(AppRun.await { stored().values.any { (it as Map<*, *>)["content"] == "Hello 25" && it["has_receiver_liked"] == true } })
    }

    @Test
    fun swipeToReply() {
        val a = open()
        val last = a.messagesAdapter!!.itemCount - 1
        // Calls onSwiped directly with RIGHT rather than simulating a drag, which puts the swiped
        // message into the reply bar.
        SwipeCallback(a, a).onSwiped(recycler(a).findViewHolderForAdapterPosition(last)!!, ItemTouchHelper.RIGHT)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.reply_layout).visibility)
        assertEquals("Hello 25", a.findViewById<android.widget.TextView>(R.id.reply_message_text).text.toString())
        a.findViewById<android.widget.EditText>(R.id.edit_text).setText("Same here")
        a.findViewById<View>(R.id.send_button).performClick()
        // The sent reply is stored with the swiped message's text in previous_message.
        assertTrue(AppRun.await { stored().values.any { (it as Map<*, *>)["previous_message"] == "Hello 25" } })
    }

    @Test
    fun unmatchWithConfirmation() {
        val a = open()
        menu(a, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After confirming, the chat finishes with result code 624, and the backend no longer has
        // a match between accounts 1 and 2.
        assertTrue(AppRun.await { a.isFinishing })
        assertEquals(624, shadowOf(a).resultCode)
        assertEquals(null, backend.state.matchOf(1, 2))
    }

    @Test
    fun report() {
        val a = open()
        menu(a, 1)
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(ReportActivity::class.java.name, started.intent.component!!.className)
        val report = Robolectric.buildActivity(ReportActivity::class.java, started.intent).setup().get()
        // The radio id 1 matches the id of the single report option passed in by open().
        report.findViewById<android.widget.RadioButton>(1).performClick()
        report.findViewById<View>(R.id.submit_button).performClick()
        assertTrue(AppRun.await { report.isFinishing })
        assertTrue(backend.state.accounts[1]!!.blocked.contains(2))
        // Passing the report's result back makes the chat itself finish with 624, the same code an
        // unmatch gives.
        shadowOf(a).receiveResult(started.intent, shadowOf(report).resultCode, null)
        assertEquals(624, shadowOf(a).resultCode)
    }

    @Test
    fun openProfile() {
        val a = open()
        a.findViewById<View>(R.id.profile_name).performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, started.intent).setup().get()
        // The profile screen is built from the chat's launch intent, so it loads account 2's
        // profile; both the name and the details text must fill in.
        assertTrue(AppRun.await { AppRun.texts(profile.findViewById(R.id.name_text)).firstOrNull()?.startsWith("Meera") == true &&
            AppRun.texts(profile.findViewById(R.id.details_text)).joinToString().contains("Typography") })
    }

    @Test
    fun offlineBanner() {
        val a = open()
        db.getReference(".info/connected").setValue(false)
        assertTrue(AppRun.await { a.findViewById<View>(R.id.offline_view).visibility == View.VISIBLE })
        db.getReference(".info/connected").setValue(true)
        assertTrue(AppRun.await { a.findViewById<View>(R.id.offline_view).visibility == View.GONE })
    }

    @Test
    fun signInShowsEachMessageOnce() {
        // With Firebase signed out before opening, the wait for more than 20 gives any second
        // delivery of messages time to arrive. The exact list then proves each of Hello 6 to 25
        // appears once.
        FirebaseAuth.getInstance().signOut()
        val a = open()
        AppRun.await { contents(a).size > 20 }
        assertEquals((6..25).map { "Hello $it" }, contents(a))
    }
}
