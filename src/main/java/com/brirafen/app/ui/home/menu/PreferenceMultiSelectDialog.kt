/*
 * Shows a dialog listing label and flag pairs, where each pair's Boolean draws its row as
 * selected. The title, icon, list and save callback come from the constructor or the setters and
 * must be set before the view is built, because onViewCreated reads them once. Row taps go to
 * PreferenceItemClickListener with the dialog and the adapter, the header goes to
 * DismissClickListener, and the save button goes to SaveClickListener. onStart widens the window
 * to full width inside a transparent inset.
 */
package com.brirafen.app.ui.home.menu

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtarel.app.R
import app.analytics.BindingListAdapter
import com.brirafen.app.databinding.DialogPreferenceSelectorBinding
import com.brirafen.app.databinding.ItemPreferenceSelectorBinding
import com.brirafen.app.ui.home.callbacks.DismissClickListener
import com.brirafen.app.ui.home.callbacks.PreferenceItemClickListener
import com.brirafen.app.ui.home.callbacks.SaveClickListener

class PreferenceMultiSelectDialog(
    @DrawableRes var iconResId: Int = -1,
    var title: String = "",
    var list: List<Pair<String, Boolean>> = mutableListOf(),
    internal var onSaveClicked: (index: String, items: List<Pair<String, Boolean>>) -> Unit = { _, _ -> },
) : DialogFragment(R.layout.preference_selector_list_dialog) {

    private var binding: DialogPreferenceSelectorBinding? = null

    // Only swaps the reference; the adapter reads this.list on each bind but this call does not
    // notify it.
    fun setItems(items: List<Pair<String, Boolean>>) {
        this.list = items
    }

    fun setOnSaveClicked(onSaveClicked: (index: String, items: List<Pair<String, Boolean>>) -> Unit) {
        this.onSaveClicked = onSaveClicked
    }

    fun setDialogTitle(title: String) {
        this.title = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has effect only before the dialog is created, and onCreate runs before that.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestFeature must run before the window gets its content, and onCreateView comes
        // before that.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() { // This makes the dialog take up the full width
        super.onStart()
        val back = ColorDrawable(Color.TRANSPARENT)
        // The transparent inset leaves 40 px on every side, so on a 1080 px wide screen the
        // content spans 1000 px.
        val inset = InsetDrawable(back, 40)
        dialog?.window?.apply {
            setBackgroundDrawable(inset)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
            attributes.windowAnimations = R.style.DialogAnimation
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = DialogPreferenceSelectorBinding.bind(view)
        // A recreated fragment is rebuilt through its default constructor, so the fields hold the
        // defaults (icon -1, empty title and list, no-op callback); the dialog dismisses instead
        // of showing those.
        if (savedInstanceState != null) {
            dismiss()
        }
        binding!!.apply {
            preferenceTitle.text = this@PreferenceMultiSelectDialog.title
            preferenceIcon.setImageResource(iconResId)
            header.setOnClickListener(DismissClickListener(this@PreferenceMultiSelectDialog))
            preferenceRv.apply {
                layoutManager = LinearLayoutManager(context)
                // With no item animator, rebinding a toggled row does not play the default change
                // animation.
                itemAnimator = null
                adapter = object : BindingListAdapter<Pair<String, Boolean>, ItemPreferenceSelectorBinding>() {
                    override fun getBinding(): ItemPreferenceSelectorBinding {
                        // Inflating with a null parent means the row root's layout_ attributes are
                        // not applied.
                        return ItemPreferenceSelectorBinding
                            .bind(layoutInflater.inflate(R.layout.item_preference_selector, null, false))
                    }

                    override fun getItems(): List<Pair<String, Boolean>> = this@PreferenceMultiSelectDialog.list

                    override fun onBindViewHolder(holder: BindingListAdapter.BindingViewHolder<ItemPreferenceSelectorBinding>, position: Int) {
                        val binding = holder.binding
                        binding.textLabel.text = this@PreferenceMultiSelectDialog.list[position].first
                        binding.textLabel.isSelected = this@PreferenceMultiSelectDialog.list[position].second
                        binding.layout.isSelected = this@PreferenceMultiSelectDialog.list[position].second
                        // Example: with three items, rows 0 and 1 show a divider and the last row
                        // hides it.
                        binding.divider.visibility =
                            if (position < this@PreferenceMultiSelectDialog.list.lastIndex) View.VISIBLE else View.GONE
                        // Inside the object expression `this` is the adapter, so the listener gets
                        // the row position, the dialog and the adapter.
                        binding.root.setOnClickListener(
                            PreferenceItemClickListener(position, this@PreferenceMultiSelectDialog, this)
                        )
                    }
                }
            }
            saveButton.setOnClickListener(
                SaveClickListener(this@PreferenceMultiSelectDialog)
            )
        }
    }
}
