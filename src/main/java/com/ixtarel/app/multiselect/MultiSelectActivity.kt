/*
 * An activity that lists one preference list, chosen by an intent extra, with the model's current
 * selection pre-ticked. Save sends the ids of the ticked items under the matching server key
 * through PreferencesPresenter. Only once the presenter calls onSelectionSaved are the ticks
 * copied into the shared items and the screen closed. cleanup detaches the presenter.
 */
package com.ixtarel.app.multiselect

import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import com.ixtarel.app.R
import com.ixtarel.app.base.BaseActivity2
import com.ixtarel.app.databinding.ActivityMultiSelectBinding
import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.entities.PreferencesModel
import com.ixtarel.app.preferences.PreferencesPresenter

/**
 * Ticks the items of one preference list (LIST_TYPE_SELECT, read from the shared PreferencesModel); Save stores
 * them and answers 617.
 */
class MultiSelectActivity : BaseActivity2(), PreferencesPresenter.View {
    private lateinit var binding: ActivityMultiSelectBinding
    private lateinit var presenter: PreferencesPresenter
    private var items: List<ItemValues> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_multi_select)
        presenter = PreferencesPresenter(this)
        val model = PreferencesModel.instance
        // Each extra value maps to a server key and a model list, and any other or missing value
        // falls to experience. For example, SHOW_SMOKING_LIST gives the key smoking with the
        // model's smoking list.
        val (key, list) = when (intent.getStringExtra("LIST_TYPE_SELECT")) {
            "SHOW_FAITH_LIST" -> "faith" to model?.faithlist
            "SHOW_MOTHER_TONGUE_LIST" -> "language" to model?.getlanguages()
            "SHOW_MARITAL_STATUS" -> "relationship_status" to model?.relationshipStatus
            "SHOW_SMOKING_LIST" -> "smoking" to model?.getsmoking()
            "SHOW_DRINKING_LIST" -> "drinking" to model?.drinkinglist
            "SHOW_INDSUTRY_LIST" -> "industry" to model?.getindustry()
            "SHOW_QUALIFICATION_LIST" -> "highest_qualification" to model?.getHighestQualification()
            else -> "experience" to model?.getexperiences()
        }
        // A missing model or list gives an empty screen. Save then sends an empty selection.
        items = list.orEmpty()
        binding.title.text = intent.getStringExtra("ACB_TITLE")
        binding.list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, items.map { it.name })
        // Positions in the list view equal indices in items, and both Save and onSelectionSaved
        // rely on that.
        items.forEachIndexed { i, item -> binding.list.setItemChecked(i, item.isIs_selected) }
        binding.saveButton.setOnClickListener {
            // Every ticked item must have an id, or the !! throws.
            presenter.saveSelection(key, items.indices.filter { binding.list.isItemChecked(it) }.map { items[it].id!! })
        }
        binding.backButton.setOnClickListener { finish() }
    }

    override fun onSelectionSaved() {
        // The shared items change only after the save is reported. Leaving with the back button
        // keeps their old ticks.
        items.forEachIndexed { i, item -> item.setIsSelected(binding.list.isItemChecked(i)) }
        setResult(617)
        finish()
    }

    override fun showLoading() = showLoader()

    override fun hideLoading() = hideLoader()

    override fun onOwnInfoLoaded(info: OwnInfo?) {}

    override fun cleanup() = presenter.detach()
}
