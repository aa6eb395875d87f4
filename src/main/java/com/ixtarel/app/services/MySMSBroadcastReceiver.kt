/*
 * Receives SMS Retriever broadcasts and reports the outcome to the listener given through
 * setListener. On success, the first four-digit run in the message is passed on as the one-time
 * code. Timeout goes to onTimeout, and error, network error and API-not-connected go to onSmsError
 * with a fixed text. Other actions and statuses are ignored, and with no listener every result is
 * dropped.
 */
package com.ixtarel.app.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern

class MySMSBroadcastReceiver : BroadcastReceiver() {

  private var listener: SmsListener? = null

  override fun onReceive(context: Context, intent: Intent) {
    if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
      val extras = intent.extras
      // Requires extras holding a Status under EXTRA_STATUS; otherwise the !! or the cast throws.
      val status = extras!!.get(SmsRetriever.EXTRA_STATUS) as Status
      when (status.statusCode) {
        CommonStatusCodes.SUCCESS -> {
          // Get SMS message contents
          val message = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String?
          // Extract the four-digit code from the message and pass it to the listener
          val pattern = "(|^)\\d{4}"
          val r = Pattern.compile(pattern)
          val m = r.matcher(message!!)
          // Success reports nothing when no listener is set or the message has no four consecutive
          // digits.
          if (listener != null) {
            if (m.find()) {
              listener!!.onOtpReceived(m.group(0))
            }
          }

        }
        CommonStatusCodes.TIMEOUT ->
          listener?.onTimeout()
        CommonStatusCodes.ERROR ->
          listener?.onSmsError("SOME THING WENT WRONG")
        CommonStatusCodes.NETWORK_ERROR ->
          listener?.onSmsError("NETWORK ERROR")
        CommonStatusCodes.API_NOT_CONNECTED ->
          listener?.onSmsError("API NOT CONNECTED")
        else -> {
        }
      }
    }
  }

  fun setListener(listener: SmsListener?) {
    this.listener = listener
  }

  interface SmsListener {
    fun onTimeout()
    fun onOtpReceived(otp: String)
    fun onSmsError(cause: String)
  }

}
