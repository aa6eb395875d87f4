/*
 * Checks, under Robolectric, how chat events from the library's in-memory network reach a
 * registered listener: status categories map to listener methods, group messages and message
 * actions arrive with their channel, and a repeated init does not double delivery. Every listener
 * call is recorded by name and arguments in calls, which the assertions read.
 */
package app.analytics

import com.brirafen.app.data.response.home.chat.ChatMessage
import com.brirafen.app.data.response.pubnub.PNMessage
import com.ixtarel.app.AppRun
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.message_actions.PNMessageAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.time.Duration
import android.os.Looper
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatSubscribeCallbackTest {
    /**
     * Each entry pairs a listener method name with its arguments, in call order. JUnit makes a new
     * instance per test, so every test starts with an empty list.
     */
    private val calls = ArrayList<Pair<String, List<Any?>>>()
    /**
     * A dynamic proxy implements ChatListener by recording each call and returning null. Methods
     * without parameters get null args, hence orEmpty.
     */
    private val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChatListener::class.java)) { _, m, args ->
        calls += m.name to args.orEmpty().toList(); null
    } as ChatListener

    // Delivery to the listener is posted 50 ms late, so the main looper's clock is moved on too.
    private fun called(name: String) = AppRun.await {
        // Each evaluation moves the main looper's clock 60 ms, past the delay, before looking for
        // the name in calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60)); calls.any { it.first == name }
    }

    @Test
    fun statusCategoriesReachTheListener() {
        PubnubManager.registerCallback(listener)
        val callback = ChatSubscribeCallback(listOf("cg-test"))
        val pubnub = PubNub(PNConfiguration(UserId("1")))
        callback.status(pubnub, PNStatus(PNStatusCategory.PNReconnectedCategory))
        callback.status(pubnub, PNStatus(PNStatusCategory.PNAccessDeniedCategory))
        callback.status(pubnub, PNStatus(PNStatusCategory.PNUnexpectedDisconnectCategory))
        // The expected mapping, in the order sent: reconnected to onReset, access denied to
        // onMetadataError, unexpected disconnect to onDisconnected. The assertion runs with no
        // looper idling.
        assertEquals(listOf("onReset", "onMetadataError", "onDisconnected"), calls.map { it.first })
    }

    @Test
    fun messagesAndActionsOfTheGroupArrive() {
        val other = PubNub(PNConfiguration(UserId("2")))
        other.addChannelsToChannelGroup(listOf("conv-7"), "cg-1").sync()
        PubnubManager.registerCallback(listener)
        // Init subscribes the shared client to the group the other client filled, so publishes on
        // conv-7 reach it.
        PubnubManager.init(RuntimeEnvironment.getApplication(), "", "1", listOf("cg-1"), "fcm", false, false)
        assertTrue(called("onSubscribed"))

        val sent = other.publish("conv-7", PNMessage(content = "Hi", senderRefId = "u2", firebase_message_id = "m7-1")).sync()
        assertTrue(called("onMessagePublished"))
        // The recorded argument list destructures into its first two entries, the message and the
        // channel.
        val (message, channel) = calls.first { it.first == "onMessagePublished" }.second
        assertEquals("Hi", (message as ChatMessage).content)
        assertEquals(sent.timetoken, message.timeToken)
        assertEquals("conv-7", channel)

        other.addMessageAction("conv-7", PNMessageAction("deleted", "true", sent.timetoken)).sync()
        assertTrue(called("onMessageDeleted"))
        // onMessageDeleted receives the timetoken of the message the action targets, then the
        // channel.
        assertEquals(listOf(sent.timetoken, "conv-7"), calls.first { it.first == "onMessageDeleted" }.second)
        // Unsubscribing the shared client keeps it from receiving during later tests.
        PubnubManager.pubnub.unsubscribeAll()
    }

    @Test
    fun aSecondInitDeliversAMessageOnce() {
        val other = PubNub(PNConfiguration(UserId("2")))
        other.addChannelsToChannelGroup(listOf("conv-8"), "cg-2").sync()
        PubnubManager.registerCallback(listener)
        // as every load of Matches does
        repeat(2) { PubnubManager.init(RuntimeEnvironment.getApplication(), "", "1", listOf("cg-2"), "fcm", false, false) }
        other.publish("conv-8", PNMessage(content = "Hi", senderRefId = "u2", firebase_message_id = "m8-1")).sync()
        assertTrue(called("onMessagePublished"))
        // A further 60 ms idle gives any second delivery time to be recorded before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        assertEquals(1, calls.count { it.first == "onMessagePublished" })
        PubnubManager.pubnub.unsubscribeAll()
    }
}
