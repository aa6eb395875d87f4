// Stand-in for WaveformSeekBar (com.github.massoudss:waveformSeekBar, JitPack only): a view drawing
// the sample array as bars, the part up to progress (of maxProgress) in the progress colour.
package com.masoudss.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.io.File
import kotlin.math.abs

class WaveformSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var sample: IntArray? = null
        set(value) {
            field = value
            invalidate()
        }
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    var maxProgress: Float = 100f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barWidth = 2 * resources.displayMetrics.density

    /**
     * Compressed audio is not decoded here: each of [SAMPLES] bars takes the mean byte magnitude of
     * its slice of the file.
     */
    fun setSampleFrom(audio: File) {
        val bytes = audio.readBytes()
        if (bytes.isEmpty()) return
        val slice = maxOf(1, bytes.size / SAMPLES)
        sample = IntArray((bytes.size + slice - 1) / slice) { i ->
            val part = i * slice until minOf(bytes.size, (i + 1) * slice)
            part.sumOf { abs(bytes[it].toInt()) } / part.count()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val values = sample?.takeIf { it.isNotEmpty() } ?: return
        val bars = maxOf(1, (width / (2 * barWidth)).toInt())
        val peak = maxOf(1, values.max())
        val played = width * (progress / maxProgress)
        for (i in 0 until bars) {
            val value = values[i * values.size / bars]
            val x = i * 2 * barWidth
            val half = maxOf(barWidth / 2, height / 2f * value / peak)
            paint.color = if (x < played) Color.DKGRAY else Color.LTGRAY
            canvas.drawRect(x, height / 2f - half, x + barWidth, height / 2f + half, paint)
        }
    }

    private companion object {
        const val SAMPLES = 200
    }
}
