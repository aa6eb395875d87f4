/*
 * Shows the Select search sheet, filling its age and height fields and four spinners from
 * SelectViewModel, which is shared with the activity. It also uses searchResults, which the caller
 * sets before showing it. Picking a country fetches that country's states and rebuilds the state
 * spinner. Search writes the fields and spinner choices back into the model, calls the listener's
 * applyFilters and closes. Reset calls onProfileOpened and then applyFilters without writing
 * anything here.
 */
package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.FieldValue
import com.brirafen.app.data.response.discover.AgeRange
import com.brirafen.app.data.response.discover.Height
import com.brirafen.app.data.response.subscriptions.select.SelectSearchList
import com.brirafen.app.viewmodels.SelectViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixtarel.app.R

/**
 * The Select search sheet: age, height, faith, country, state and relationship status, written into
 * SelectViewModel; Search asks the listener to apply them, Reset to clear them first.
 */
class SelectBottomSheetDialog : BottomSheetDialogFragment() {
    var searchResults: SelectSearchList? = null
    var listener: SelectBottomSheetListener? = null
    private val selectViewModel by activityViewModels<SelectViewModel>()

    interface SelectBottomSheetListener {
        fun applyFilters()
        fun onProfileOpened()
        fun setSelectedTab(position: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.select_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = selectViewModel
        val field = { id: Int -> view.findViewById<EditText>(id) }
        model.setting.age_range?.let { field(R.id.age_from).setText("${it.min_age}"); field(R.id.age_to).setText("${it.max_age}") }
        model.setting.height?.let { field(R.id.min_height).setText("${it.min_height}"); field(R.id.max_height).setText("${it.max_height}") }
        val faith = spinner(view, R.id.faith_spinner, "Any faith", searchResults?.faiths, model.selectedFilterFour)
        val country = spinner(view, R.id.country_spinner, "Any country", searchResults?.countries, model.selectedFilterOne)
        val status = spinner(view, R.id.status_spinner, "Any status", searchResults?.relationship_statuses, model.selectedFilterThree)
        // Declared var because the country listener reassigns it. The spinner call reuses the same
        // view and replaces its options and tag, so idOf at Search reads the newest state list.
        var state = spinner(view, R.id.state_spinner, "Any state", model.setting.stateList?.states, model.selectedFilterTwo)
        country.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                // Choosing the Any entry (id 0) yields null, so no states are fetched and the
                // previous list stays.
                val countryId = idOf(country) ?: return
                // Each country pick starts a new request with its own observer, which is tied to
                // the view's lifecycle.
                model.repository.getStateList(countryId).asLiveData().observe(viewLifecycleOwner) {
                    if (it is ApiResponse.Success) {
                        model.setting.stateList = it.data
                        // Keeps selectedFilterTwo as the preselection. If that id is not in the
                        // new list, the spinner falls back to Any.
                        state = spinner(view, R.id.state_spinner, "Any state", it.data.states, model.selectedFilterTwo)
                    }
                }
            }
        }
        view.findViewById<View>(R.id.apply_button).setOnClickListener {
            val number = { id: Int -> field(id).text.toString().toIntOrNull() }
            // A field that is empty or not a whole number, such as "2a", falls back to the model's
            // stored value.
            model.setting.age_range = AgeRange(number(R.id.age_to) ?: model.mediumSpacing, number(R.id.age_from) ?: model.smallSpacing)
            model.setting.height = Height(number(R.id.max_height) ?: model.extraLargeSpacing, number(R.id.min_height) ?: model.largeSpacing)
            model.selectedFilterOne = idOf(country)
            model.selectedFilterTwo = idOf(state)
            model.selectedFilterThree = idOf(status)
            model.selectedFilterFour = idOf(faith)
            listener?.applyFilters()
            dismiss()
        }
        view.findViewById<View>(R.id.reset_button).setOnClickListener {
            listener?.onProfileOpened()
            listener?.applyFilters()
            dismiss()
        }
    }

    private fun spinner(view: View, id: Int, any: String, values: List<FieldValue>?, selected: Int?): Spinner =
        view.findViewById<Spinner>(id).apply {
            // Index 0 is always the Any entry with id 0. The list is kept in tag so idOf can map a
            // position back to its id.
            val options = listOf(FieldValue(id = 0, name = any)) + values.orEmpty()
            tag = options
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, options.map { it.name })
            // indexOfFirst gives -1 when no option matches, for example when selected is null, and
            // coerceAtLeast turns that into 0, the Any entry.
            setSelection(options.indexOfFirst { it.id == selected }.coerceAtLeast(0))
        }

    /**
     * Returns null for the Any entry and also for any listed value whose id is 0. It depends on
     * tag having been set by spinner.
     */
    @Suppress("UNCHECKED_CAST")
    private fun idOf(spinner: Spinner): Int? = (spinner.tag as List<FieldValue>)[spinner.selectedItemPosition].id.takeIf { it != 0 }
}
