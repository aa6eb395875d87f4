package app.ui.images.home.actions

import android.content.Context
import java.io.File

/** Files in the app's cache folder. */
object CacheFileUtils {
    fun createCacheFile(context: Context, name: String): File = File(context.cacheDir, name)
}
