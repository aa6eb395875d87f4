package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixtarel.app.R

/**
 * A bottom sheet with one slider (to null) or two (from, to) over min..max and a Save button.
 * onChange hears every move of the first slider; onSave gets the values when Save is tapped.
 * Each subclass gives every argument a default, so the fragment manager can build it again.
 */
open class RangeSelectorDialog(
    private val title: String,
    private val min: Int,
    private val max: Int,
    private var from: Int,
    private var to: Int?,
    private val label: (Int, Int?) -> String,
    private val onChange: (Int) -> Unit = {},
    private val onSave: (Int, Int?) -> Unit = { _, _ -> },
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after rotation or process death, the dialog has lost its callbacks, so it
        // closes instead of showing a slider whose Save reaches no one.
        if (savedInstanceState != null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_range_selector, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val value = view.findViewById<TextView>(R.id.rangeValue)
        view.findViewById<TextView>(R.id.rangeTitle).text = title
        value.text = label(from, to)
        val fromBar = view.findViewById<SeekBar>(R.id.rangeFrom)
        val toBar = view.findViewById<SeekBar>(R.id.rangeTo)
        fun listen(bar: SeekBar, start: Int, set: (Int) -> Unit) {
            bar.max = max - min
            bar.progress = start.coerceIn(min, max) - min
            bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    set(progress + min)
                    value.text = label(from, to)
                }
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
        listen(fromBar, from) { from = it; to?.let { t -> if (t < it) toBar.progress = it - min }; onChange(it) }
        if (to == null) toBar.visibility = View.GONE
        else listen(toBar, to!!) { to = it; if (it < from) fromBar.progress = it - min }
        view.findViewById<Button>(R.id.rangeSave).setOnClickListener { dismiss(); onSave(from, to) }
    }
}
