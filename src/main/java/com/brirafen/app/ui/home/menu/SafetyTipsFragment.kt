/*
 * Shows the tips from SafetyTipsViewModel as numbered rows inflated into a plain container, with a
 * progress bar until the first non-null value arrives.
 */
package com.brirafen.app.ui.home.menu

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import app.ui.home.actions.BaseFragment
import app.ui.home.menu.callbacks.SafetyTipsCallback
import com.brirafen.app.viewmodels.SafetyTipsViewModel
import com.ixtarel.app.R
import com.ixtarel.app.databinding.MenuScreenBinding

/** The safety tips from the backend, one per row. */
class SafetyTipsFragment : BaseFragment(R.layout.menu_screen_fragment) {
    val safetyTipsViewModel by viewModels<SafetyTipsViewModel>()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun inject(component: Any) = (component as SafetyTipsCallback).onSafetyTips(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = MenuScreenBinding.bind(view)
        binding.title.text = "Safety Tips"
        // The shared menu layout's action button has no use on this screen.
        binding.actionButton.visibility = View.GONE
        binding.backButton.setOnClickListener { NavHostFragment.findNavController(this).popBackStack() }
        binding.progressBar.visibility = View.VISIBLE
        // A null value keeps the progress bar showing; a later value hides it.
        safetyTipsViewModel.safetyTips.observe(viewLifecycleOwner) { tips ->
            if (tips == null) return@observe
            binding.progressBar.visibility = View.GONE
            // Each emission rebuilds the rows from scratch, so a repeated value does not duplicate
            // them.
            binding.list.removeAllViews()
            tips.value.forEachIndexed { index, tip ->
                val row = layoutInflater.inflate(R.layout.item_menu_row, binding.list, false)
                // Numbering starts at 1, so the tip at index 0 shows as "1. " before its text.
                row.findViewById<TextView>(R.id.rowTitle).text = "${index + 1}. $tip"
                binding.list.addView(row)
            }
        }
    }
}
