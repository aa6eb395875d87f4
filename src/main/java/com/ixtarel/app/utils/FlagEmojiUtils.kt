package com.ixtarel.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.analytics.UiUtils
import com.core.app.util.screenHeightPx
import com.ixtarel.app.AppApplication
import com.core.app.util.screenWidthPx
import com.core.app.util.toFlagEmoji

/**
 * The older version's display and format helpers, one role under several names (FlagEmojiUtils,
 * DisplayUtils, DesignUtils, ScreenMetrics, DateUtils, LocationUtils); they serve from the newer UiUtils.
 */
class FlagEmojiUtils {
    companion object {
        val instance get() = this

        val screenHeight get() = screenHeightPx

        fun screenHeight() = screenHeightPx

        fun screenWidth() = screenWidthPx

        fun getScreenWidth() = screenWidthPx

        fun dpToPx(context: Context, dp: Int) = UiUtils.dpToPx(dp, context)

        fun toPx(context: Context, dp: Int) = dpToPx(context, dp)

        fun toFlagEmoji(countryShortName: String) = countryShortName.toFlagEmoji()

        /** A height in inches as feet and inches. */
        fun formatHeight(height: Int) = "${height / 12}' ${height % 12}\""

        fun isLocationEnabled(context: Context) =
            androidx.core.location.LocationManagerCompat.isLocationEnabled(context.getSystemService(android.location.LocationManager::class.java))

        fun hasLocationPermission(context: Context) = androidx.core.content.ContextCompat.checkSelfPermission(context,
            android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED

        fun formatDate(date: String?, mode: Int = 0) = UiUtils.formatDate(date ?: "")

        fun getAppVersion() = AppApplication.application.component.appInfo.appVersion

        /** The store link in a share sheet. */
        fun shareApp(activity: Activity) = activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.packageName), "Share"))

        /** The day a chat message belongs to: its server time (ms) when set, else the date part of created_at. */
        fun getDateKey(createdAt: String?, serverTime: Any?): String =
            (serverTime as? Number)?.let { java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date(it.toLong())) }
                ?: createdAt!!.substring(0, 10)

        /** A short press-in of the tapped view. */
        fun animateClick(view: View) {
            view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration(80) }
        }

        /** An email to support. */
        fun openSupport(context: Context) {
            try {
                context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@app.example")))
            } catch (ignored: Exception) {
            }
        }
    }
}
