package com.ixtarel.app.editProfile

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import java.io.File

/** Copies a picked picture (a content Uri) into a cache file off the main thread; the callback gets the file, or null. */
@Suppress("DEPRECATION")
class ImageLoadTask : AsyncTask<Uri, Void, File?>() {
    private var context: Context? = null
    private var callback: Callback? = null

    interface Callback {
        fun onImageLoaded(file: File?)
    }

    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun doInBackground(vararg uris: Uri): File? = try {
        val file = File(context!!.cacheDir, "picked_${System.currentTimeMillis()}.png")
        context!!.contentResolver.openInputStream(uris[0])!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file
    } catch (e: Exception) {
        null
    }

    override fun onPostExecute(result: File?) {
        callback?.onImageLoaded(result)
    }
}
