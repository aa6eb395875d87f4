/*
 * Callers set the title, options, an optional icon resource and the listener before showing;
 * onViewCreated copies them into the layout and an ArrayAdapter list, and a row tap passes its
 * position to listener, then dismisses.
 */
package com.brirafen.app.ui.dialogs

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixtarel.app.R

/** A titled list of options; a tap hands the option's index to the listener and closes. */
class GenericListDialog : DialogFragment(R.layout.generic_list_dialog) {
    private var title = ""
    private var options: List<String> = emptyList()
    /**
     * A drawable resource id for the header icon; 0 leaves the layout's own icon in place.
     */
    var module = 0
    var listener: (Int) -> Unit = {}

    fun setDialogTitle(title: String) { this.title = title }

    fun setOptions(options: List<String>) { this.options = options }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.title).text = title
        if (module != 0) view.findViewById<ImageView>(R.id.icon).setImageResource(module)
        view.findViewById<ListView>(R.id.list).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, options)
            // The position is the index into the options list given to setOptions, e.g. 2 for its
            // third entry.
            setOnItemClickListener { _, _, position, _ -> listener(position); dismiss() }
        }
    }
}

/**
 * ProfileFieldDialog is just another name for GenericListDialog.
 */
typealias ProfileFieldDialog = GenericListDialog
