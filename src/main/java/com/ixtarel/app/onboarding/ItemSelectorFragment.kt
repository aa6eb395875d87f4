/*
 * A fragment that configure sets up with a title, a type shown as the subtitle, and either fixed
 * labels or ItemValues options. A tapped row reports its label to the listener, along with the
 * option entry when options are used.
 */
package com.ixtarel.app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixtarel.app.R
import com.ixtarel.app.models.entities.ItemValues

/** One selector step: a title over a list, either fixed labels (the value is the label) or field options (the value is the option). */
class ItemSelectorFragment : Fragment() {

    interface Listener {
        fun onItemSelected(value: String?, itemValues: ItemValues?)
    }

    private var listener: Listener? = null
    /**
     * These defaults give an empty screen. configure must run before the view is created, because
     * onViewCreated reads these fields once.
     */
    private var type = ""
    private var title = ""
    private var options: Array<String> = arrayOf()
    private var optionsList: List<ItemValues>? = null

    fun configure(type: String, title: String, options: Array<String>, optionsList: List<ItemValues>?) {
        this.type = type
        this.title = title
        this.options = options
        this.optionsList = optionsList
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.title_text).text = title
        view.findViewById<TextView>(R.id.subtitle_text).text = type
        // Non-empty fixed labels take precedence, and optionsList is then ignored even if it was
        // set.
        val fixed = options.isNotEmpty()
        // A missing option name shows as an empty row.
        val labels = if (fixed) options.toList() else optionsList.orEmpty().map { it.itemName.orEmpty() }
        view.findViewById<ListView>(R.id.list_view).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, labels)
            setOnItemClickListener { _, _, position, _ ->
                listener?.onItemSelected(labels[position], if (fixed) null else optionsList!![position])
            }
        }
    }
}
