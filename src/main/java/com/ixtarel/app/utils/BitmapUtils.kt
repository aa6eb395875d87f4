package com.ixtarel.app.utils

import android.graphics.Bitmap

/** Scales a picture into a box (also named ImageScaler). */
object BitmapUtils {
    enum class ScalingLogic { FIT, CROP }

    /** FIT keeps the whole picture inside dstWidth x dstHeight; CROP fills the box. */
    fun scaleBitmap(source: Bitmap, dstWidth: Int, dstHeight: Int, logic: ScalingLogic): Bitmap {
        val ratio = source.width.toFloat() / source.height
        val fitWide = (logic == ScalingLogic.FIT) == (ratio > dstWidth.toFloat() / dstHeight)
        val width = if (fitWide) dstWidth else (dstHeight * ratio).toInt()
        val height = if (fitWide) (dstWidth / ratio).toInt() else dstHeight
        return Bitmap.createScaledBitmap(source, width.coerceAtLeast(1), height.coerceAtLeast(1), true)
    }
}
