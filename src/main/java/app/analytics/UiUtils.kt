package app.analytics

import android.util.Log

object UiUtils {
    /** Reports a failure of a server call to the log. */
    @JvmStatic
    fun reportError(e: Throwable) {
        Log.e("UiUtils", "reportError: ${e.message}", e)
    }
}
