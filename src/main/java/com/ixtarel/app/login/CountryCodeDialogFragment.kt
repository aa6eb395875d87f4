/*
 * A dialog fragment that shows the list given to setData and reports the tapped item to the
 * listener given to setListener. The caller's ref is sent back with the item. Both setters must
 * run before the dialog is created.
 */
package com.ixtarel.app.login

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.utils.FlagEmojiUtils

/** A titled list of countries ("<flag> <code> <name>"); a tap hands the country to the listener and closes. */
class CountryCodeDialogFragment : DialogFragment() {
    private var items: List<ItemValues> = emptyList()
    /**
     * Not used here. It is only passed back with the chosen item.
     */
    private var ref: String? = null
    private var title: String? = null
    private var listener: OnItemSelectedListener? = null

    abstract class OnItemSelectedListener {
        abstract fun onItemSelected(country: ItemValues, ref: String?)
        abstract fun onValueSelected(s: String, ref: String?)
    }

    fun setListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    fun setData(items: List<ItemValues>?, ref: String?, title: String?) {
        // A null list gives an empty dialog.
        this.items = items.orEmpty()
        this.ref = ref
        this.title = title
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext()).setTitle(title)
        .setItems(items.map { FlagEmojiUtils.toFlagEmoji(it.country_short_name.orEmpty()) + " " + it.code + " " + it.name }.toTypedArray()) { _, i ->
            listener?.onItemSelected(items[i], ref)
        }.create()
}
