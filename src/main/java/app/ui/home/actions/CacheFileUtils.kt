package app.ui.home.actions

import android.content.Context
import java.io.File

object CacheFileUtils {
    /** A new file of that name in the app's cache folder. */
    @JvmStatic
    fun createFile(context: Context, name: String) = File(context.cacheDir, name)
}
