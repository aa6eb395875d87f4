/*
 * Reuses the generic menu screen to list fixed reasons for leaving. Tapping a row records its
 * reason, marks only that row and enables the action button. The button starts disabled, which is
 * what lets its handler assert that reason is non-null before starting DeleteAccountCoroutine with
 * a "reason" parameter. Injection runs through inject, which casts the component to
 * DeleteAccountCallback.
 */
package com.brirafen.app.ui.home.menu

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import app.ui.home.actions.BaseFragment
import app.ui.home.menu.callbacks.DeleteAccountCallback
import app.ui.home.menu.callbacks.DeleteAccountCoroutine
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.viewmodels.DeleteAccountViewModel
import com.brirafen.app.viewmodels.HomeViewModel
import com.ixtarel.app.R
import com.ixtarel.app.databinding.MenuScreenBinding
import javax.inject.Inject

/** Asks why the user leaves, then deletes the account on the backend. */
class DeleteAccountFragment : BaseFragment(R.layout.menu_screen_fragment) {
    @Inject
    lateinit var dataStore: DataStore
    lateinit var binding: MenuScreenBinding
    var dialogsEnabled = true
    /**
     * Holds the Lazy returned by viewModels rather than the view model itself, so callers read
     * .value.
     */
    val viewModelDelegate = viewModels<DeleteAccountViewModel>()
    val homeViewModel by activityViewModels<HomeViewModel>()
    private var reason: String? = null

    companion object {
        const val DEFAULT_INDEX = 0
        val REASONS = listOf("I met someone", "I need a break", "I did not find the right matches", "Other")
    }

    /**
     * The component must be a DeleteAccountCallback; any other type fails the cast with
     * ClassCastException.
     */
    override fun inject(component: Any) = (component as DeleteAccountCallback).onDeleteAccount(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = MenuScreenBinding.bind(view)
        binding.title.text = "Why are you leaving?"
        binding.backButton.setOnClickListener { NavHostFragment.findNavController(this).popBackStack() }
        val rows = REASONS.map { text ->
            layoutInflater.inflate(R.layout.item_menu_row, binding.list, false).also { row ->
                row.findViewById<TextView>(R.id.rowTitle).text = text
                // Inflated without attaching and then added, so rows appear in REASONS order.
                binding.list.addView(row)
            }
        }
        rows.forEachIndexed { index, row ->
            row.setOnClickListener {
                reason = REASONS[index]
                // Clears the mark on every other row, so only the tapped one shows ✓.
                rows.forEach { it.findViewById<TextView>(R.id.rowValue).text = if (it == row) "✓" else "" }
                binding.actionButton.isEnabled = true
            }
        }
        binding.actionButton.text = "Delete account"
        // Stays disabled until a row is tapped, so reason is set whenever the click handler runs.
        binding.actionButton.isEnabled = false
        binding.actionButton.setOnClickListener {
            DeleteAccountCoroutine(this, hashMapOf("reason" to reason!!)).deleteAccount()
        }
    }
}
