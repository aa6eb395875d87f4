/*
 * Drives FCMHandler the way Firebase delivers messages: each receive builds a fresh service
 * through Robolectric and hands it a RECEIVE intent whose extras carry the given pairs.
 * Notifications are read from the shadow NotificationManager and their tap intents from the shadow
 * PendingIntent, so tests check both what is shown and what SplashActivity will get. Foreground
 * state is faked through the shadow ActivityManager's process list, which for calls decides
 * between a local broadcast and a notification. A backend started for each test serves the avatars
 * and receives the new FCM token.
 */
package com.brirafen.app.services

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppApplication
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class FCMHandlerTest {
    private lateinit var backend: BackendServer
    private val app get() = RuntimeEnvironment.getApplication() as AppApplication
    /**
     * A getter, so each read returns the list of notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Before fun start() {
        backend = AppRun.startBackend()
        // the process-wide instance still holds the receivers of earlier tests' activities
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }
    @After fun stop() = backend.stop()

    private fun foreground(on: Boolean) {
        val am = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        // Foreground means one running process with this package's name at foreground importance;
        // background is an empty process list.
        am.setProcesses(if (on) listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName; importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }) else emptyList())
    }

    /** The message as Firebase hands it to the declared MESSAGING_EVENT service. */
    private fun receive(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(FCMHandler::class.java).create().get()
        val extras = Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }
        // handleIntent is the entry point of the messaging service base class, so the handler's
        // own message callback runs as it does on a device.
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras))
    }

    /**
     * Avatar URLs point at the local backend's file route, so image loads resolve against the test
     * server.
     */
    private fun avatar(ref: String) = "http://127.0.0.1:${backend.httpPort}/files/$ref-1.png"

    @Test fun eachMessageTypePostsANotificationThatOpensSplashWithTheType() {
        foreground(false)
        for (type in listOf("message", "likes", "matches", "discover", "invitation", "deep_link", "deep_link_out")) {
            receive("type" to type, "title" to "Title $type", "message" to "Text $type", "avatar" to avatar("u2"), "url" to "https://example.org/$type")
            // Without the pause, two notifications could get the same millisecond id and one would
            // replace the other, which would break single and the final count.
            Thread.sleep(2)   // each notification's id is the time in ms
            val n = notifications.single { it.extras.getString("android.title") == "Title $type" }
            assertEquals("Text $type", n.extras.getCharSequence("android.text").toString())
            val tap = shadowOf(n.contentIntent).savedIntent
            assertEquals(SplashActivity::class.java.name, tap.component!!.className)
            assertEquals(type, tap.getStringExtra("TYPE"))
            // Only the deep link types carry the url on to the tap intent.
            if (type.startsWith("deep_link")) assertEquals("https://example.org/$type", tap.getStringExtra("NOTIFICATION_URL"))
        }
        // Seven types were sent, and each one left a separate notification.
        assertEquals(7, notifications.size)
    }

    @Test fun anOlderNotificationStillOpensWithItsOwnType() {
        foreground(false)
        receive("type" to "likes", "title" to "Liked", "message" to "Meera liked you", "avatar" to avatar("u2"))
        Thread.sleep(2)
        receive("type" to "matches", "title" to "Matched", "message" to "You and Meera matched", "avatar" to avatar("u2"))
        // Each notification keeps its own tap intent, so the older one still carries likes after
        // the matches message arrives.
        val older = notifications.single { it.extras.getString("android.title") == "Liked" }
        assertEquals("likes", shadowOf(older.contentIntent).savedIntent.getStringExtra("TYPE"))
    }

    @Test fun callsInTheForegroundBroadcastTheCallerAndInTheBackgroundNotify() {
        foreground(true)
        val received = ArrayList<Intent>()
        val receiver = object : BroadcastReceiver() { override fun onReceive(c: Context, i: Intent) { received += i } }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter().apply {
            // The actions come from the same string resources the handler broadcasts with.
            listOf(R.string.video_call, R.string.audio_call, R.string.audio_call_new).forEach { addAction(app.getString(it)) } })
        for (type in listOf("video_call", "audio_call", "audio_call_new"))
            receive("type" to type, "title" to "Incoming call", "message" to "Meera is calling", "first_name" to "Meera", "ref" to "u2",
                "avatar" to avatar("u2"), "receiver_avatar" to avatar("u1"), "channel_name" to "call-1", "agora_token" to "t", "app_id" to "local", "uid" to "1")
        // Broadcasts arrive asynchronously, so the test waits until all three calls are in.
        AppRun.await { received.size == 3 }
        assertEquals(listOf(R.string.video_call, R.string.audio_call, R.string.audio_call_new).map { app.getString(it) }, received.map { it.action })
        for (call in received) {
            assertEquals("Meera", call.getStringExtra("USER_NAME"))
            assertEquals(avatar("u2"), call.getStringExtra("USER_IMAGE_URL"))   // the caller, as SplashActivity reads it
            assertEquals(avatar("u1"), call.getStringExtra("USER_AVATAR"))
        }
        // In the foreground, calls are only broadcast and no notification is posted.
        assertTrue(notifications.isEmpty())
        foreground(false)
        receive("type" to "audio_call_new", "title" to "Incoming call", "message" to "Meera is calling", "first_name" to "Meera",
            "avatar" to avatar("u2"), "receiver_avatar" to avatar("u1"), "channel_name" to "call-1")
        // In the background the same call type posts one notification instead, and its tap intent
        // carries the caller's avatar.
        val tap = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals("audio_call_new", tap.getStringExtra("TYPE"))
        assertEquals(avatar("u2"), tap.getStringExtra("USER_IMAGE_URL"))   // the caller, as HomeFragment reads it
    }

    @Test fun messagesWithoutTitleTakeThePubnubFallback() {
        foreground(false)
        // With no title, the notification's title and text come from sender_name and content in
        // the JSON of the data field.
        receive("data" to """{"sender_name":"Zoya","content":"Are you free on Sunday?"}""")
        val n = notifications.single()
        assertEquals("Zoya", n.extras.getString("android.title"))
        assertEquals("Are you free on Sunday?", n.extras.getCharSequence("android.text").toString())
        assertEquals("message", shadowOf(n.contentIntent).savedIntent.getStringExtra("TYPE"))
        // neither a title nor a PubNub payload: nothing is shown
        receive("type" to "message")
        // The message with only a type adds nothing, so the count stays at the one notification
        // from the data fallback.
        assertEquals(1, notifications.size)
    }

    @Test fun aNewTokenIsStoredAndSentToTheBackend() {
        // The token is registered on the server for account 1 and stored locally, so the upload
        // from onNewToken is authorised for that account.
        backend.state.tokens["test-token-1"] = 1
        app.component.dataStore.setValue(DataStore.AUTH_TOKEN, "test-token-1")
        // setValue writes asynchronously; waiting until the token reads back keeps onNewToken from
        // starting before it is stored.
        AppRun.await { runBlocking { app.component.dataStore.getValue(DataStore.AUTH_TOKEN, "") } == "test-token-1" }
        assertNull(backend.state.accounts[1]!!.fcmToken)
        Robolectric.buildService(FCMHandler::class.java).create().get().onNewToken("fcm-token-42")
        // The upload finishes off the calling thread, so the test polls the server state.
        assertTrue(AppRun.await { backend.state.accounts[1]!!.fcmToken == "fcm-token-42" })
        assertEquals("fcm-token-42", runBlocking { app.component.dataStore.getValue(DataStore.GCM_TOKEN, "") })
    }
}
