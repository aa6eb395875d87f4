/*
 * Handles Firebase Cloud Messaging pushes and token refreshes. A data payload is copied into
 * notificationModel and shown with an avatar. The avatar is downloaded and rounded, or a bundled
 * drawable is used instead. Tapping the notification opens SplashActivity or HomeActivity, chosen
 * by the message type. A notification-only payload reuses that path when it has both a title and a
 * body, and otherwise gets a plain notification. notificationModel, context and appInForeground
 * are fields set in onMessageReceived and read later by showNotification and createTargetIntent,
 * so those two must run after it. onNewToken stores the token and uploads it.
 */
package com.ixtarel.app.services

import android.app.ActivityManager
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
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ixtarel.app.R
import com.ixtarel.app.home.HomeActivity
import com.ixtarel.app.models.entities.NotificationModel
import com.ixtarel.app.models.responses.BaseResponse
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.restapi.SessionCleaner
import com.ixtarel.app.splash.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class FCMMessageHandler : FirebaseMessagingService() {

  /**
   * Replaced by each sendFcmToken call and disposed in onDestroy. It holds the subscription of the
   * token upload.
   */
  private var disposable: CompositeDisposable? = null
  /**
   * Set to baseContext in both branches of onMessageReceived. showNotification dereferences it, so
   * it must be set first.
   */
  private var context: Context? = null

  private var notificationModel: NotificationModel? = null

  /**
   * Only the data-payload branch updates this. The notification-payload branch reuses whatever
   * value an earlier message left.
   */
  private var appInForeground: Boolean = false


  /**
   * Copies the title, message, type, url and avatar keys into a new model, and any absent key
   * becomes null. The map must not be null or data!! throws. The id stored here is a constant, and
   * showNotification posts under its own time-based id.
   */
  private fun buildNotificationModel(data: Map<String, String>?): NotificationModel {
    val notificationModel = NotificationModel()
    val id = 435345
    notificationModel.noticationId = id
    notificationModel.noticationTitle = data!!["title"]
    notificationModel.noticationMessage = data["message"]
    notificationModel.noticationType = data["type"]
    notificationModel.noticationUrl = data["url"]
    notificationModel.noticationAvatar = data["avatar"]

    return notificationModel
  }


  /**
   * Returns true when some running process has foreground importance and a name equal to the
   * package name. A null process list gives false, and processes under any other name are not
   * counted.
   */
  private fun isAppRunningForeground(context: Context): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val appProcesses = activityManager.runningAppProcesses ?: return false
    val packageName = context.packageName
    return appProcesses.any { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.processName == packageName }
  }

  /**
   * Sends the token as device_id through addFcmToken on an io thread. Only a response whose status
   * is true sets IS_FCM_TOKEN_SENT. After an error or a false status the flag stays false, as
   * onNewToken left it. If restApi() returns null, the safe calls skip the request entirely.
   */
  private fun sendFcmToken(fcmToken: String?) {
    disposable = CompositeDisposable()
    val params = HashMap<String, Any>()
    params["device_id"] = fcmToken as Any
    try {
      SessionCleaner.restApi()
        ?.addFcmToken(params)
        ?.subscribeOn(Schedulers.io())
        ?.observeOn(Schedulers.io())
        ?.subscribe(object : Observer<BaseResponse> {
          override fun onSubscribe(d: Disposable) {
            disposable!!.add(d)
          }

          override fun onNext(baseResponse: BaseResponse) {
            if (baseResponse.status) {
              PreferenceStore.instance.put("IS_FCM_TOKEN_SENT", true)
            }
          }

          override fun onError(e: Throwable) {
            //Do nothing
          }

          override fun onComplete() {
            //Do nothing

          }
        })
    } catch (e: Exception) {
      // Ignored
    }
  }

  /**
   * Returns without posting when the title or message is null or empty. A null avatar, a failed
   * download or an undecodable image all fall back to circle_white. downloadBitmap does blocking
   * network I/O on the calling thread.
   */
  private fun showNotificationWithAvatar() {
    val title = notificationModel!!.noticationTitle
    val message = notificationModel!!.noticationMessage
    if (title.isNullOrEmpty() || message.isNullOrEmpty()) {
      return
    }
    val avatar = notificationModel!!.noticationAvatar
    val notificationBitmap = (if (avatar != null) downloadBitmap(avatar) else null)
        ?: BitmapFactory.decodeResource(resources, R.drawable.circle_white)
    showNotification(notificationBitmap)
  }

  /**
   * Used when the notification payload lacks a title or body. It posts on anbe_channel under the
   * fixed id 435345, so each such notification replaces the previous one. It sets no tap intent.
   */
  private fun showSimpleNotification(notification: RemoteMessage.Notification) {
    val context = baseContext
    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val builder = NotificationCompat.Builder(context, "anbe_channel")
        .setSmallIcon(R.drawable.ic_close)
        .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_cflogo_foreground))
        .setSound(defaultSoundUri)
        .setContentTitle(notification.title)
        .setContentText(notification.body)

    val notificationmanager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationmanager.createNotificationChannel(
          NotificationChannel("anbe_channel", "anbe_channel", NotificationManager.IMPORTANCE_HIGH))
    }
    notificationmanager.notify(435345, builder.build())
  }


  /**
   * Picks the activity opened on tap from the type. A null, empty or approved type goes to
   * SplashActivity with no extras. deep_link and deep_link_out go to HomeActivity with title, URL
   * and type extras. likes, discover, matches, message and invitation go to HomeActivity with only
   * the type; for example, matches yields HomeActivity with TYPE set to matches. Any other type
   * goes to SplashActivity. Every result clears the task and starts a new one. Any exception, such
   * as a null notificationModel, falls back to the SplashActivity intent.
   */
  private fun createTargetIntent(): Intent {

    val targetIntent = Intent()
    try {
      val noticationType = notificationModel!!.noticationType
      if (noticationType == null || noticationType == "" || noticationType == "approved") {
        targetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        targetIntent.setClass(this, SplashActivity::class.java)
      } else {
        val bundle = Bundle()
        when (noticationType) {
          "deep_link", "deep_link_out" -> {
            targetIntent.setClass(this, HomeActivity::class.java)
            bundle.putString("NOTIFICATION_TITLE", notificationModel!!.noticationTitle)
            bundle.putString("NOTIFICATION_URL", notificationModel!!.noticationUrl)
            bundle.putString("TYPE", notificationModel!!.noticationType)
          }
          "likes", "discover", "matches", "message", "invitation" -> {
            targetIntent.setClass(this, HomeActivity::class.java)
            bundle.putString("TYPE", notificationModel!!.noticationType)
          }
          else -> targetIntent.setClass(this, SplashActivity::class.java)
        }

        targetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        targetIntent.putExtras(bundle)
      }
      return targetIntent
    } catch (e: Exception) {
      targetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
      targetIntent.setClass(this, SplashActivity::class.java)
      return targetIntent
    }

  }

  /**
   * Disposing here cancels a token upload still in flight when the service is destroyed.
   */
  override fun onDestroy() {
    super.onDestroy()
    if (disposable != null) {
      disposable!!.dispose()
    }
  }

  /**
   * A non-empty data map takes priority over the notification payload. A message with neither
   * shows nothing.
   */
  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    super.onMessageReceived(remoteMessage)

    // Check if message contains a data payload.
    if (remoteMessage.data.isNotEmpty()) {
      val data = remoteMessage.data
      context = baseContext
      try {
        // If the check throws, appInForeground keeps its earlier value.
        appInForeground = isAppRunningForeground(context!!)
      } catch (e: Exception) {
        // Ignored
      }

      notificationModel = buildNotificationModel(data)
      showNotificationWithAvatar()
    } else {
      val notification = remoteMessage.notification
      // Check if message contains a notification payload.
      if (notification != null) {
        context = baseContext

        // This branch sets no type or avatar. showNotification therefore uses anbe_channel, the
        // target is SplashActivity, and the large icon is circle_white.
        notificationModel = NotificationModel()
        notificationModel!!.noticationTitle = notification.title
        notificationModel!!.noticationMessage = notification.body
        if (notificationModel!!.noticationTitle.isNullOrEmpty() || notificationModel!!.noticationMessage.isNullOrEmpty()) {
          showSimpleNotification(notification)
        } else {
          showNotificationWithAvatar()
        }
      }
    }

  }

  /**
   * Stores the new FCM token and sends it to the server.
   *
   * @param s FCM token
   */
  override fun onNewToken(s: String) {
    // IS_FCM_TOKEN_SENT is reset before the upload, so it becomes true only once the server
    // accepts this token.
    super.onNewToken(s)
    PreferenceStore.instance.put("GOT_GCM_TOKEN", true)
    PreferenceStore.instance.putString("GCM_TOKEN", s)
    PreferenceStore.instance.put("IS_FCM_TOKEN_SENT", false)
    sendFcmToken(s)
  }

  /**
   * Message-type notifications are skipped while the app is in the foreground. toInt keeps the low
   * 32 bits of the millisecond clock, so the id may be negative. Each post normally gets its own
   * slot and PendingIntent request code instead of replacing the last one.
   */
  fun showNotification(bitmap: Bitmap?) {

    if (appInForeground && notificationModel!!.noticationType == "message") {
      return
    }

    val id = System.currentTimeMillis().toInt()

    var noticationType = notificationModel!!.noticationType
    // The type doubles as the channel id and name on Android O and later, so each distinct type
    // gets its own channel. A null or empty type falls back to anbe_channel.
    noticationType = if (noticationType.isNullOrEmpty()) "anbe_channel" else noticationType

    val stackBuilder = TaskStackBuilder.create(context)

    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val packageName = context!!.packageName
    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    // Create BigTextStyle notification.
    val bigTextStyle = NotificationCompat.BigTextStyle()
    bigTextStyle.setBigContentTitle(notificationModel!!.noticationTitle)
    bigTextStyle.setSummaryText(notificationModel!!.noticationMessage)

    // From Android O the sound and high importance come from the channel. Below O the builder
    // below sets the sound itself.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channelId = noticationType
      val channelName = noticationType

      val importance = NotificationManager.IMPORTANCE_HIGH
      val notificationChannel = NotificationChannel(channelId, channelName, importance)
      notificationChannel.description = "anbe_notification_channel"
      notificationChannel.setSound(defaultSoundUri, AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .setUsage(AudioAttributes.USAGE_NOTIFICATION).build())

      notificationManager.createNotificationChannel(notificationChannel)
    }

    val notificationBuilder = NotificationCompat.Builder(this, noticationType!!)
    // Built after notificationModel is filled, because createTargetIntent reads the type, title
    // and URL from it.
    stackBuilder.addNextIntent(createTargetIntent())

    // The notification id as request code keeps each notification's intent and extras separate.
    val resultPendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT)

    notificationBuilder.setContentTitle(notificationModel!!.noticationTitle)
        .setSmallIcon(R.drawable.ic_anbe_notification_icon)
        .setLargeIcon(bitmap)
        .setContentText(notificationModel!!.noticationMessage)
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setAutoCancel(true)
        .setContentIntent(resultPendingIntent)
    // On Android O and later, only the subtext and style are added. Older versions also get sound,
    // color and public lock-screen visibility set on the builder.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationBuilder.setSubText(notificationModel!!.noticationMessage)
          .setStyle(bigTextStyle)
    } else {

      notificationBuilder.setSound(defaultSoundUri)
          .setStyle(bigTextStyle)
          .setColor(ContextCompat.getColor(applicationContext, R.color.black))
          .setSubText(notificationModel!!.noticationMessage)
          .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    }
    val incomingCallNotification = notificationBuilder.build()
    notificationManager.notify(id, incomingCallNotification)
  }

  /**
   * Downloads the image at the provided URL and then invokes [getRoundedBitmap]
   * to get a rounded Bitmap.
   *
   * @param uri of the image that needs to be loaded as the notification icon.
   * @return bitmap that should be used as the largeIcon in the notification.
   */
  fun downloadBitmap(uri: String?): Bitmap? {

    // Stays null on an IOException, a missing stream or an undecodable image, and the caller then
    // falls back to the drawable.
    var notificationRoundIconBitmap: Bitmap? = null
    // URL(uri) throws MalformedURLException, a subclass of IOException, so a bad or null URL also
    // ends in the outer catch and returns null.
    try {
      val url = URL(uri)
      val connection = url.openConnection() as HttpURLConnection
      try {
        connection.doInput = true
        connection.connect()
        val input = connection.inputStream ?: return null
        val notificationIconBitmap = input.use { BitmapFactory.decodeStream(it) } ?: return null
        // Corner radius in pixels passed to getRoundedBitmap.
        val round = 50
        notificationRoundIconBitmap = getRoundedBitmap(notificationIconBitmap, round)
      } finally {
        // Runs after the early returns above as well, so the connection is always released once
        // opened.
        connection.disconnect()
      }
    } catch (e: IOException) {
      e.printStackTrace()
    }

    return notificationRoundIconBitmap
  }

  /**
   * Returns a new ARGB_8888 bitmap of the same size with rounded corners. It fills a rounded
   * rectangle of radius pixels, then draws the source with SRC_IN, so only source pixels inside
   * that shape remain. For example, a 200x200 image with pixels of 50 keeps its centre and loses
   * its four corners to transparency.
   */
  fun getRoundedBitmap(bitmap: Bitmap, pixels: Int): Bitmap {
    val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val color = -0xbdbdbe
    val paint = Paint()
    val rect = Rect(0, 0, bitmap.width, bitmap.height)
    val rectF = RectF(rect)
    val roundPx = pixels.toFloat()

    paint.isAntiAlias = true
    // Clears the canvas to fully transparent, so the area outside the rounded rectangle stays
    // see-through after SRC_IN.
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = color
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(bitmap, rect, rect, paint)

    return output
  }


}
