/*
 * Lists the extra note packs from the shared subscription data as radio options and buys the
 * selected pack through a backend Cashfree order. The shared base draws the options and tracks
 * selected. buy stores a callback on the activity's view model and passes a payment handler to
 * order. dataHandler stores the fetched data and redraws when the data was not yet loaded.
 */
package com.brirafen.app.ui.subscriptions

import app.analytics.UiUtils
import app.ui.subscriptions.BuyExtraNotesCallback
import app.ui.subscriptions.BuyExtraNotesPaymentHandler
import app.ui.subscriptions.BuyExtraNotesSuccessHandler
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.subscriptions.ExtraNoteItem
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.ixtarel.app.R

/** start_buy_extra_notes (brought_from): the note packs, paid through a Cashfree order. */
class BuyExtraNotesFragment : PaymentPageFragment() {
    override val pageTitle get() = getString(R.string.subs_extra_notes)
    override val boughtFrom get() = arguments?.getString("brought_from") ?: ""
    private var notes: List<ExtraNoteItem> = emptyList()

    override fun updateUi() {
        // When there is no response or no pack list, no options are shown.
        notes = homeViewModel.subscriptionAndNotes?.extra_notes.orEmpty()
        showOptions(notes.map { "${it.notes} notes  ₹ ${it.amount}" })
    }

    override fun buy() {
        // If selected is out of range, for example because no packs are loaded, nothing is bought.
        val item = notes.getOrNull(selected) ?: return
        homeViewModel.paymentCallbacks = BuyExtraNotesCallback(this)
        order(hashMapOf("product_id" to (item.product_id ?: ""), "bought_from" to boughtFrom), BuyExtraNotesPaymentHandler(this, item))
    }

    fun handleSuccess() {
        // Looks up the pack again by index; if that index has no pack, the toast says 0 notes.
        UiUtils.showToast(this, "${notes.getOrNull(selected)?.notes ?: 0} notes added")
        navController.popBackStack()
    }

    override fun confirmHandler(): Function1<*, *> = BuyExtraNotesSuccessHandler(this)
    override fun dataHandler(): Function1<*, *> = { response: ApiResponse<SubscriptionAndNotesResponse> ->
        if (response is ApiResponse.Success) {
            homeViewModel.subscriptionAndNotes = response.data
            updateUi()
        }
    }
}
