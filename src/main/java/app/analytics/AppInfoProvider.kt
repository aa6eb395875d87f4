/*
 * Reads the app name, version name and device brand plus model fresh on each access, and repeats
 * them as functions for callers that use call syntax.
 */
package app.analytics

import android.content.Context

import com.ixtarel.app.R

class AppInfoProvider(
    private val context: Context,
    eventLogger: EventLogger
) {
    val appName: String
        get() = context.getString(R.string.app_name)
    val appVersion: String
        get() {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionName ?: "1.0.0"
        }
    val deviceName: String
        get() = android.os.Build.BRAND + " " + android.os.Build.MODEL

    // The same values in the call forms the screens use.
    @JvmName("appNameOf") fun getAppName() = appName
    /**
     * A get-prefixed function compiles to the same JVM name as the property getter, so JvmName
     * renames it.
     */
    @JvmName("appVersionOf") fun getAppVersion() = appVersion
    @JvmName("appVersionFun") fun appVersion() = appVersion
    @JvmName("deviceNameOf") fun getDeviceName() = deviceName
    fun deviceModel() = deviceName
}
