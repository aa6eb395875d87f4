package com.ixtarel.app.utils

import android.content.Context
import app.analytics.UiUtils
import com.core.app.util.screenHeightPx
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
    }
}
