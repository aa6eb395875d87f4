package com.brirafen.app.ui.subscriptions

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.analytics.EventLogger
import app.ui.subscriptions.FetchedDataObserver
import app.ui.subscriptions.SubscriptionBaseFragment
import com.brirafen.app.viewmodels.BuyExtraNotesViewModel
import com.brirafen.app.viewmodels.HomeFragmentViewModel
import com.brirafen.app.viewmodels.HomeViewModel
import com.ixtarel.app.R
import com.ixtarel.app.databinding.SubscriptionPageBinding
import javax.inject.Inject

/**
 * What the plan pages and the extra notes screen share: a title, perks, a choice of items and a
 * buy button. Paying goes through a backend order (Cashfree); an order the checkout reports back
 * is confirmed with the backend (navigateWithArgs).
 */
abstract class PaymentPageFragment : SubscriptionBaseFragment(R.layout.fragment_subscription_page) {
    lateinit var binding: SubscriptionPageBinding
    lateinit var navController: NavController
    val homeViewModel: HomeViewModel by activityViewModels()
    val homeFragmentViewModel = viewModels<HomeFragmentViewModel>()
    val buyExtraNotesViewModel: BuyExtraNotesViewModel by viewModels()
    @Inject
    lateinit var eventLogger: EventLogger
    val analytics get() = eventLogger
    var showErrors = true
    var isProcessing = false
    var pendingFlag = false
    var amountAndCurrency = Pair("0", "INR")
    var selected = 0
    open val boughtFrom get() = arguments?.getString("bought_from") ?: ""

    abstract val pageTitle: String
    /** Shows the items of homeViewModel.subscriptionAndNotes. */
    abstract fun updateUi()
    abstract fun buy()
    /** The observer of the backend's answer to a confirmed order. */
    abstract fun confirmHandler(): Function1<*, *>
    /** The observer of the plans fetched when none are stored yet. */
    abstract fun dataHandler(): Function1<*, *>
    open fun onOptionSelected(position: Int) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = SubscriptionPageBinding(view as ConstraintLayout)
        navController = findNavController()
        binding.title.text = pageTitle
        applyTextColor()
        binding.buy.setOnClickListener { if (!isProcessing) buy() }
        if (homeViewModel.subscriptionAndNotes != null) updateUi()
        else homeFragmentViewModel.value.fetchSubscriptionAndNotes()
            .observe(viewLifecycleOwner, FetchedDataObserver(dataHandler()))
    }

    fun showOptions(labels: List<String>) {
        binding.plans.setOnCheckedChangeListener(null)
        binding.plans.removeAllViews()
        labels.forEachIndexed { index, label ->
            binding.plans.addView(RadioButton(requireContext()).apply { id = index + 1; text = label })
        }
        if (labels.isNotEmpty()) binding.plans.check(selected.coerceIn(labels.indices) + 1)
        binding.plans.setOnCheckedChangeListener { _, id -> selected = id - 1; onOptionSelected(selected) }
        applyTextColor()
    }

    /** The title and plans in the subscription screen's theme colour (the layout's own elsewhere). */
    fun applyTextColor() {
        val color = (parentFragment as? SubscriptionFragment)?.textColor ?: return
        binding.title.setTextColor(color)
        binding.plans.children.forEach { (it as RadioButton).setTextColor(color) }
    }

    /** Asks the backend for an order; the handler opens its checkout. */
    fun order(params: HashMap<String, String>, handler: Function1<*, *>) {
        isProcessing = true
        buyExtraNotesViewModel.fetchCashfreeOrderId(params).observe(viewLifecycleOwner, FetchedDataObserver(handler))
    }

    fun navigateWithArgs(args: Map<String, String>) {
        buyExtraNotesViewModel.confirmCashfreePayment(HashMap(args + ("bought_from" to boughtFrom)))
            .observe(viewLifecycleOwner, FetchedDataObserver(confirmHandler()))
    }
}
