/*
 * Receives Firebase Cloud Messaging pushes, turns the data map or notification part into a
 * NotificationPayload, and then either broadcasts a call offer inside the app when it is in front
 * or posts a system notification. onMessageReceived fills the shared payload and context fields
 * and then calls notifyWithAvatar. notifyWithAvatar fetches and rounds an avatar bitmap, and
 * showNotification builds the tap intent, channel and timeouts from that same payload. Because
 * both helpers read payload from the field rather than taking it as an argument, onMessageReceived
 * must assign it before either runs. onNewToken stores each refreshed token and passes it to
 * Adjust and the backend repository.
 */
package com.brirafen.app.services

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.util.Log

import com.ixtarel.app.R
import com.brirafen.app.data.response.pubnub.PubnubNotification
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.data.push.model.NotificationPayload
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.adjust.sdk.Adjust
import com.brirafen.app.data.dataStore.DataStore
import com.ixtarel.app.AppApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Each incoming message overwrites the payload and context fields, so they describe only the most
 * recent message handled.
 */
class FCMHandler : FirebaseMessagingService() {
    /**
     * Sampled at the start of onMessageReceived; if that check throws, the field keeps its
     * previous value (false on first use), which sends call pushes down the notification path
     * instead of the broadcast path.
     */
    @JvmField var isForeground = false
    /**
     * Assigned from baseContext only in the data-map branch of onMessageReceived; showNotification
     * reads it for the task stack, the foreground check and the notification manager, so it
     * depends on that assignment.
     */
    lateinit var context: Context
    /**
     * Shared message state read by notifyWithAvatar and showNotification, so it must be assigned
     * before either is called.
     */
    lateinit var payload: NotificationPayload
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val data = remoteMessage.data
        println("Firebase data:-${data.keys}")
        // A non-empty data map takes priority; the notification part is used only when the map is
        // empty, or as the last fallback inside the data branch.
        if (data.isNotEmpty()) {
            context = baseContext
            try {
                isForeground = isAppInForeground(context)
            } catch (_: Exception) {
            }
            // Any key may be absent, which leaves the matching field null.
            val type = data["type"]
            val title = data["title"]
            val message = data["message"]
            val url = data["url"]
            val avatar = data["avatar"]
            val ref = data["ref"]
            val agoraToken = data["agora_token"]
            val channelName = data["channel_name"]
            val agoraAppId = data["app_id"]
            val receiverAvatar = data["receiver_avatar"]
            val userName = data["first_name"]
            val conversationId = data["conversation_id"]
            val requestId = data["request_id"]

            payload = NotificationPayload(
                id = 435345,
                avatar = avatar,
                title = title,
                message = message,
                url = url,
                type = type,
                ref = ref,
                channelName = channelName,
                appId = agoraAppId,
                token = agoraToken,
                userName = userName,
                receiverAvatar = receiverAvatar,
                conversationId = conversationId,
                requestId = requestId,
            )
            // uid and duration are parsed with toInt, so a non-numeric value throws
            // NumberFormatException out of this method; absent keys leave those fields as
            // NotificationPayload sets them.
            data["uid"]?.let { payload.userId = it.toInt() }
            data["duration"]?.let { payload.duration = it.toInt() }

            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            // Without a title and message in the data, fall back to a PubNub payload, then to the notification part
            if (payload.message.isNullOrEmpty() || payload.title.isNullOrEmpty()) {
                // Any exception from parsing or from reading content.data drops to the
                // notification-part fallback; on success the payload is replaced entirely, so call
                // fields such as channelName are lost and type becomes message.
                try {
                    val content =
                        Gson().fromJson(data.toString(), PubnubNotification::class.java)
                    println("Pubnub notification $content")
                    payload = NotificationPayload()
                    payload.title = content.data.sender_name
                    payload.message = content.data.content
                    payload.type = "message"
                } catch (e: Exception) {
                    try {
                        var title: String? = null
                        var body: String? = null
                        title = remoteMessage.notification
                            ?.let { it.title }
                        body = remoteMessage.notification
                            ?.let { it.body }
                        // The payload is cleared first, so if the notification part lacks a title
                        // or body it stays empty, its null type matches no call branch below, and
                        // notifyWithAvatar returns without posting anything.
                        payload = NotificationPayload()
                        if (!title.isNullOrEmpty() && !body.isNullOrEmpty()){
                            payload = NotificationPayload()
                            payload.title = remoteMessage.notification!!.title
                            payload.message = remoteMessage.notification!!.body
                            payload.type = "message"
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }

            // For each call type, a foreground app gets a local broadcast whose action comes from
            // a string resource, for an in-app receiver to show the call; in the background a
            // notification is posted instead.
            if (payload.type == "video_call") {
                if (isForeground) {
                    val intent = Intent(getString(R.string.video_call))
                    intent.putExtra("USER_NAME", payload.userName)
                    intent.putExtra("USER_IMAGE_URL", payload.avatar)
                    intent.putExtra("REFID", payload.ref)
                    intent.putExtra("FROM_NOTIFICATION", true)
                    intent.putExtra("AGORA_CHANNEL_NAME", payload.channelName)
                    intent.putExtra("AGORA_ACCESS_TOKEN", payload.token)
                    intent.putExtra("USER_ID", payload.userId)
                    intent.putExtra("AGORA_APP_ID", payload.appId)
                    intent.putExtra("CALL_DURATION", payload.duration)
                    intent.putExtra("USER_AVATAR", payload.receiverAvatar)
                    intent.putExtra("IS_FROM_CHAT",false)
                    // Delivery stays inside this app's process, so only receivers registered with
                    // LocalBroadcastManager for this action see it.
                    val localBroadcastManager = LocalBroadcastManager.getInstance(this)
                    localBroadcastManager.sendBroadcast(intent)
                } else {
                    notifyWithAvatar()
                }
            } else if (payload.type == "audio_call") {
                if (isForeground) {
                    // Same extras as the video call, plus conversation_id and request_id.
                    val intent = Intent(getString(R.string.audio_call))
                    intent.putExtra("USER_NAME", payload.userName)
                    intent.putExtra("USER_IMAGE_URL", payload.avatar)
                    intent.putExtra("REFID", payload.ref)
                    intent.putExtra("FROM_NOTIFICATION", true)
                    intent.putExtra("AGORA_CHANNEL_NAME", payload.channelName)
                    intent.putExtra("AGORA_ACCESS_TOKEN", payload.token)
                    intent.putExtra("USER_ID", payload.userId)
                    intent.putExtra("AGORA_APP_ID", payload.appId)
                    intent.putExtra("CALL_DURATION", payload.duration)
                    intent.putExtra("USER_AVATAR", payload.receiverAvatar)
                    intent.putExtra("IS_FROM_CHAT",false)
                    intent.putExtra("conversation_id", payload.conversationId)
                    intent.putExtra("request_id", payload.requestId)
                    val localBroadcastManager = LocalBroadcastManager.getInstance(this)
                    localBroadcastManager.sendBroadcast(intent)
                } else {
                    notifyWithAvatar()
                }
            }else if (payload.type == "audio_call_new") {
                if (isForeground) {
                    // Identical to audio_call except for the action string, so receivers can tell
                    // the two flows apart.
                    val intent = Intent(getString(R.string.audio_call_new))
                    intent.putExtra("USER_NAME", payload.userName)
                    intent.putExtra("USER_IMAGE_URL", payload.avatar)
                    intent.putExtra("REFID", payload.ref)
                    intent.putExtra("FROM_NOTIFICATION", true)
                    intent.putExtra("AGORA_CHANNEL_NAME", payload.channelName)
                    intent.putExtra("AGORA_ACCESS_TOKEN", payload.token)
                    intent.putExtra("USER_ID", payload.userId)
                    intent.putExtra("AGORA_APP_ID", payload.appId)
                    intent.putExtra("CALL_DURATION", payload.duration)
                    intent.putExtra("USER_AVATAR", payload.receiverAvatar)
                    intent.putExtra("IS_FROM_CHAT",false)
                    intent.putExtra("conversation_id", payload.conversationId)
                    intent.putExtra("request_id", payload.requestId)
                    val localBroadcastManager = LocalBroadcastManager.getInstance(this)
                    localBroadcastManager.sendBroadcast(intent)
                } else {
                    notifyWithAvatar()
                }
            } else {
                // Every other type, including message from either fallback, goes straight to the
                // notification path.
                notifyWithAvatar()
            }
        }else if (remoteMessage.notification != null) {
            println("Create from notification")
            payload = NotificationPayload()
            payload.title = remoteMessage.notification!!.title
            payload.message = remoteMessage.notification!!.body
            payload.type = "message"

            // With a missing title or body, a plain notification is built directly, skipping the
            // avatar lookup; otherwise notifyWithAvatar handles it.
            if(payload.title.isNullOrEmpty() || payload.message.isNullOrEmpty()){
                val obj = remoteMessage.notification
                val context = baseContext
                val alarmSound =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val channelId = getString(R.string.default_channel)
                val notificationBuilder =
                    NotificationCompat.Builder(context, channelId)
                notificationBuilder.setSmallIcon(R.drawable.notification)
                notificationBuilder.setSound(alarmSound)
                notificationBuilder.setContentTitle(obj!!.title)
                notificationBuilder.setContentText(obj.body)
                val mNotificationManager =
                    context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating a channel whose id already exists does not change that channel's
                    // importance, so repeating this on every message is harmless.
                    mNotificationManager.createNotificationChannel(NotificationChannel(channelId, getString(R.string.notification_channel), NotificationManager.IMPORTANCE_HIGH))
                }
                val mNotification: Notification = notificationBuilder.build()
                // The fixed id means each notification from this path replaces the previous one
                // posted with the same id.
                mNotificationManager.notify(435345, mNotification)
            }else{
                notifyWithAvatar()
            }

        }
    }

    /**
     * Downloads the avatar synchronously, rounds it and hands it to showNotification; a missing
     * title or message ends the call with nothing posted. Example: a null avatar and an
     * unreachable URL both end up showing the circle_white drawable.
     */
    fun notifyWithAvatar() {
        val message = payload.message
        val title = payload.title
        var bmp: Bitmap? = null
        if (title.isNullOrEmpty() || message.isNullOrEmpty()) return
        val avatarUrl = payload.avatar
        if (avatarUrl != null){
            try {
                val url = URL(avatarUrl)
                val connection =
                    FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                try {
                    connection.doInput = true
                    connection.connect()
                    val input: InputStream? = connection.inputStream
                    if (input != null) {
                        // use closes the stream even if decoding throws; decodeStream returns null
                        // for data it cannot decode, which leads to the fallback image.
                        bmp = input.use { BitmapFactory.decodeStream(it) }
                        if (bmp != null) {
                            // 50 becomes the corner radius in pixels.
                            bmp = toRoundedBitmap(bmp, 50)
                        }
                    }
                } finally {
                    // Runs whether or not reading succeeded, releasing the connection.
                    connection.disconnect()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        if (bmp != null) {
            showNotification(bmp)
        }else{
            val fallbackBitmap = BitmapFactory.decodeResource(resources, R.drawable.circle_white)
            showNotification(fallbackBitmap)
        }
    }

    /**
     * Builds and posts the notification for the current payload, with a tap target that opens
     * SplashActivity carrying type-specific extras. The id comes from the clock, so unlike the
     * fixed-id path each call posts a separate notification.
     */
    fun showNotification(image: Bitmap) {
        // toInt keeps only the low 32 bits of the millisecond clock, so calls a millisecond apart
        // get different ids, and an id can be negative.
        val notificationId = System.currentTimeMillis().toInt()
        val channelId = getString(R.string.default_channel)
        val notificationChannel: NotificationChannel
        val channelTitle = getString(R.string.notification_channel)
        val activityName = getString(R.string.notification)
        // The action comes from a string resource; setClass below makes the intent explicit for
        // SplashActivity.
        var intent = Intent(activityName)
        var pendingIntent: PendingIntent? = null

        try {

            // A missing, empty or approved type opens the splash screen in a fresh, cleared task
            // with no extras.
            if (payload.type == null || payload.type == "" || payload.type == "approved") {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.setClass(this, SplashActivity::class.java)
            } else {

                // Only this branch attaches extras; every case targets SplashActivity, so the
                // extras are what distinguish the destinations.
                val bundle = Bundle()
                when (payload.type) {
                    "deep_link", "deep_link_out" -> {
                        intent.setClass(this, SplashActivity::class.java)
                        bundle.putString("NOTIFICATION_TITLE", payload.title)
                        bundle.putString("NOTIFICATION_URL", payload.url)
                        bundle.putString("TYPE", payload.type)
                    }
                    "message", "discover", "likes", "matches", "invitation" -> {
                        intent.setClass(this, SplashActivity::class.java)
                        bundle.putString("TYPE", payload.type)
                    }
                    "audio_call_new", "video_call" -> {
                        intent.setClass(this, SplashActivity::class.java)
                        bundle.putString("USER_NAME", payload.userName)
                        bundle.putString("USER_IMAGE_URL", payload.avatar)
                        bundle.putString("REFID", payload.ref)
                        bundle.putBoolean("FROM_NOTIFICATION", true)
                        bundle.putString("AGORA_CHANNEL_NAME", payload.channelName)
                        bundle.putString("AGORA_ACCESS_TOKEN", payload.token)
                        bundle.putInt("USER_ID", payload.userId)
                        bundle.putString("AGORA_APP_ID", payload.appId)
                        bundle.putInt("CALL_DURATION", payload.duration)
                        bundle.putString("USER_AVATAR", payload.receiverAvatar)
                        bundle.putBoolean("IS_FROM_CHAT",false)
                        bundle.putString("TYPE", payload.type)
                        bundle.putString("conversation_id", payload.conversationId)
                        bundle.putString("request_id", payload.requestId)
                    }
                    "audio_call" -> {
                        intent.setClass(this, SplashActivity::class.java)
                        bundle.putString("USER_NAME", payload.userName)
                        bundle.putString("USER_IMAGE_URL", payload.avatar)
                        bundle.putString("REFID", payload.ref)
                        bundle.putBoolean("FROM_NOTIFICATION", true)
                        bundle.putString("AGORA_CHANNEL_NAME", payload.channelName)
                        bundle.putString("AGORA_ACCESS_TOKEN", payload.token)
                        bundle.putInt("USER_ID", payload.userId)
                        bundle.putString("AGORA_APP_ID", payload.appId)
                        bundle.putInt("CALL_DURATION", payload.duration)
                        bundle.putString("USER_AVATAR", payload.receiverAvatar)
                        bundle.putBoolean("IS_FROM_CHAT",false)
                        bundle.putString("TYPE", payload.type)
                        bundle.putString("conversation_id", payload.conversationId)
                        bundle.putString("request_id", payload.requestId)
                    }
                    else -> {
                        intent.setClass(this, SplashActivity::class.java)
                    }
                }
                intent.putExtras(bundle)
            }
        }catch (ex: Exception){
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent = intent.setClass(this, SplashActivity::class.java)
        }
        val stackBuilder =
            TaskStackBuilder.create(context)
        stackBuilder.addNextIntent(intent)


        // In the foreground the notification gets no content intent, so tapping it opens nothing.
        if (isAppInForeground(context)) {
            pendingIntent = null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = stackBuilder.getPendingIntent(
                notificationId,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            // Each notification uses its own id as request code, so FLAG_UPDATE_CURRENT does not
            // replace the extras of an earlier pending intent still showing.
            pendingIntent = stackBuilder.getPendingIntent(
                notificationId,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val notificationBuilder =
            NotificationCompat.Builder(this, channelId)
        notificationBuilder.setContentTitle(payload.title)
        notificationBuilder.setSmallIcon(R.drawable.notification)
        notificationBuilder.setLargeIcon(image)
        notificationBuilder.setContentText(payload.message)
        // all defaults; DEFAULT_LIGHTS sets FLAG_SHOW_LIGHTS
        notificationBuilder.setDefaults(-1)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentIntent(pendingIntent)
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(payload.message)
        notificationBuilder.setStyle(bigTextStyle)
        notificationBuilder.setTicker(payload.message)
        // Priority matters only before Android O; from O the channel importance set below decides.
        notificationBuilder.priority = Notification.PRIORITY_HIGH
        val notificationManager =
            context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            notificationChannel = NotificationChannel(channelId, channelTitle, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        if (payload.type == "video_call") {
            // Notifications of type audio_call and video_call disappear after 15000 ms (15 *
            // 1000); audio_call_new gets no timeout here.
            notificationBuilder.setTimeoutAfter((15 * 1000).toLong())
        }else if (payload.type == "audio_call"){
            notificationBuilder.setTimeoutAfter((15 * 1000).toLong())
        }
        // A message shown while the app is in front is removed after 5000 ms; it also has no
        // content intent, from the check above.
        if (payload.type == "message" && isAppInForeground(context)) {
            notificationBuilder.setTimeoutAfter(5 * 1000.toLong())
        }
        val mNotification: Notification = notificationBuilder.build()
        notificationManager.notify(notificationId, mNotification)
    }

    /**
     * Returns a new ARGB_8888 copy of the bitmap with rounded corners, using cornerDips directly
     * as a pixel radius with no density scaling. Example: a 100x100 avatar with 50 becomes a full
     * circle, while a 200x100 one becomes a pill shape.
     */
    fun toRoundedBitmap(bitmap: Bitmap, cornerDips: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, width, height)
        val rectF = RectF(rect)
        val roundPx = cornerDips.toFloat()
        paint.isAntiAlias = true
        // Clears the canvas to fully transparent so pixels outside the rounded shape stay
        // transparent.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = -0xbdbdbe
        // The rounded rectangle drawn here serves only as a mask; its colour does not reach the
        // output.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
        // SRC_IN keeps source pixels only where the destination already has alpha, that is, inside
        // the rounded rectangle.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    /**
     * Returns true only when a running process whose name equals the package name has foreground
     * importance; a null process list counts as background, and processes with other names are
     * never matched.
     */
    fun isAppInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val packageName = context.packageName
        for (appProcess in appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && appProcess.processName == packageName
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Called when Firebase issues a new registration token for this install.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Log.e("Pubnub", "New Token received")
        // Stored, then sent on to Adjust and the backend.
        val component = (application as AppApplication).component
        component.dataStore.setValue(DataStore.GCM_TOKEN, newToken)
        Adjust.setPushToken(newToken, this)
        // collect with an empty body only starts the flow so the update request runs, and its
        // results are discarded; the scope is created fresh on each call and runs on the IO
        // dispatcher.
        CoroutineScope(Dispatchers.IO).launch { component.repository.updateFirebaseToken(hashMapOf("fcm_token" to newToken)).collect {} }
    }

}
