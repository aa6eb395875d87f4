/*
 * ViewPager that measures every child at the incoming width with unbounded height. It then passes
 * the largest child width and the largest child height to ViewPager as exact specs, so the pager
 * wraps its content.
 */
package com.ixtarel.app.payments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class MViewPager : ViewPager {
    fun resetPaging() {
    }

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    // Sizes the pager exactly to its largest child.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var height = 0
        var width = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // UNSPECIFIED height lets each child report its natural height; for example, children
            // 200 and 340 pixels tall make the pager 340 tall.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            val w = child.measuredWidth
            if (h > height) height = h
            if (w > width) width = w

        }

        val measureMode = View.MeasureSpec.EXACTLY
        val heightWSpec = View.MeasureSpec.makeMeasureSpec(height, measureMode)
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, measureMode)
        super.onMeasure(widthMeasureSpec, heightWSpec)
    }
}
