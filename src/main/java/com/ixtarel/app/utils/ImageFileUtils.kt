package com.ixtarel.app.utils

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/** Picture files in the app's cache (also named ImageFileManager). */
object ImageFileUtils {
    fun createImageFile(context: Context, name: String): File = File(context.cacheDir, "$name.png").apply { createNewFile() }

    fun saveBitmap(file: File, bitmap: Bitmap) {
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
