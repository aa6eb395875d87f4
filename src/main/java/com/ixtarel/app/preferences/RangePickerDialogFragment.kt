/*
 * The caller sets the picker's mode, bounds and starting values in fields before the dialog is
 * shown. onCreateDialog then builds a single Slider in distance mode, or a two-thumb RangeSlider
 * otherwise. Done reads the slider back and calls the listener method that matches the mode;
 * distance mode wins over height. A restored instance dismisses itself because none of this state
 * is saved.
 */
package com.ixtarel.app.preferences

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider

/**
 * Picks a height range (inches), an age range or a distance (km, the top value meaning no limit); the listener hears
 * the pick when Done is tapped.
 */
class RangePickerDialogFragment : DialogFragment() {
    interface Listener {
        fun onHeightRangeChanged(min: Int, max: Int) {}
        fun onAgeRangeChanged(min: Int, max: Int) {}
        fun onDistanceChanged(distance: Int) {}
    }

    private var listener: Listener? = null
    private var isHeight = false
    private var distanceVisible = false
    /**
     * These bounds serve every mode, and the defaults are the age bounds.
     */
    private var range = 18f to 60f
    private var values = listOf(18f, 60f)
    var slider: Slider? = null
    var rangeSlider: RangeSlider? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setHeightRange(isHeight: Boolean, min: Int, max: Int) {
        this.isHeight = isHeight
        // The height bounds, 53 to 84, are set whatever isHeight is; the flag picks only the title
        // and the callback.
        range = 53f to 84f
        values = listOf(min.toFloat(), max.toFloat())
    }

    fun setAgeRange(min: Int, max: Int) {
        range = 18f to 60f
        values = listOf(min.toFloat(), max.toFloat())
    }

    fun setDistance(distance: Int) {
        range = 1f to 51f
        // A negative distance means no limit and maps to the top value; for example, -1 starts the
        // thumb at 51.
        values = listOf(if (distance < 0) 51f else distance.toFloat())
    }

    fun setDistanceVisible(visible: Boolean) {
        distanceVisible = visible
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after rotation or process death, the dialog has lost its listener and its
        // range, so it closes instead of showing the age defaults.
        if (savedInstanceState != null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Values are clamped because the sliders reject values outside valueFrom..valueTo; for
        // example, an age of 70 with bounds 18..60 starts at 60.
        val clamped = values.map { it.coerceIn(range.first, range.second) }
        val view: View = if (distanceVisible) Slider(requireContext()).apply {
            valueFrom = range.first; valueTo = range.second; stepSize = 1f; value = clamped[0]; slider = this
        } else RangeSlider(requireContext()).apply {
            valueFrom = range.first; valueTo = range.second; stepSize = 1f; setValues(clamped); rangeSlider = this
        }
        val title = if (distanceVisible) "Distance" else if (isHeight) "Height" else "Age"
        return AlertDialog.Builder(requireContext()).setTitle(title).setView(view).setPositiveButton("Done") { _, _ ->
            val picked = rangeSlider?.values?.map { it.toInt() }
            when {
                // With bounds 1..51, only 51 is above 50, and it is reported as -1, the same
                // no-limit value setDistance accepts.
                distanceVisible -> slider!!.value.toInt().let { listener?.onDistanceChanged(if (it > 50) -1 else it) }
                // Without distance mode the RangeSlider was built and stored, so picked holds its
                // two values, low first.
                isHeight -> listener?.onHeightRangeChanged(picked!![0], picked[1])
                else -> listener?.onAgeRangeChanged(picked!![0], picked[1])
            }
        }.create()
    }
}
