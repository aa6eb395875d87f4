/*
 * Builds its whole UI in code from the fields() list that subclasses supply. Each Choice or Text
 * becomes a TextView row reading "label: value", or "Add" when empty. A tap opens an AlertDialog
 * to pick or type a value, then calls the field's set lambda and redraws that row only. Values
 * live in the subclass's own objects and are reached through these lambdas, and fields() is called
 * once per onCreateView. The Save button calls the subclass's onSave.
 */
package com.ixtarel.app.editProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.ixtarel.app.models.entities.ItemValues

/**
 * The shared body of the general-info and work editors: one row per field (a tap picks from its option list, or
 * types the text), and Save.
 */
abstract class ProfileFieldEditor : Fragment() {
    /**
     * get and set are closures over the subclass's object, so a row never holds a copy of the
     * value.
     */
    protected class Choice(val label: String, val options: List<ItemValues>?, val get: () -> ItemValues?, val set: (ItemValues) -> Unit)

    protected class Text(val label: String, val get: () -> String?, val set: (String) -> Unit)

    /**
     * Any element that is not a Choice must be a Text, or the cast in show() throws
     * ClassCastException.
     */
    protected abstract fun fields(): List<Any>

    protected abstract fun onSave()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        for (field in fields()) list.addView(TextView(requireContext()).apply {
            setPadding(0, 24, 0, 24)
            textSize = 16f
            fun show() {
                // A Choice shows its item's itemName, for example "Faith: Add" while unset.
                text = if (field is Choice) "${field.label}: ${field.get()?.itemName ?: "Add"}" else (field as Text).let { "${it.label}: ${it.get() ?: "Add"}" }
            }
            show()
            setOnClickListener {
                if (field is Choice) {
                    // A null option list opens a dialog with no items.
                    val options = field.options.orEmpty()
                    AlertDialog.Builder(requireContext()).setTitle(field.label)
                        .setItems(options.map { it.itemName }.toTypedArray()) { _, which -> field.set(options[which]); show() }.show()
                } else {
                    field as Text
                    val edit = EditText(requireContext()).apply { setText(field.get()) }
                    AlertDialog.Builder(requireContext()).setTitle(field.label).setView(edit)
                        .setPositiveButton("OK") { _, _ -> field.set(edit.text.toString()); show() }.show()
                }
            }
        })
        list.addView(Button(requireContext()).apply { text = "Save"; setOnClickListener { onSave() } })
        /**
         * The clickable ScrollView consumes touches on blank areas, so they do not fall through to
         * views behind it.
         */
        return ScrollView(requireContext()).apply { setBackgroundColor(android.graphics.Color.WHITE); isClickable = true; addView(list) }
    }
}
