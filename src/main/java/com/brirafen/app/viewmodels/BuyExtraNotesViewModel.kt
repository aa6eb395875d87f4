/*
 * Connects the extra-notes purchase screen to Repository payment calls and returns each result as
 * LiveData. Every method passes its arguments unchanged to one Repository call. It wraps the
 * returned flow with asLiveData, which collects the flow only while that LiveData has an active
 * observer. The Cashfree order call, the Cashfree confirmation call and Google purchase
 * verification each take a string-to-string parameter map. The subscription-and-notes fetch takes
 * no arguments.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.subscriptions.CashFreeResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.brirafen.app.data.response.subscriptions.VerifyGooglePayment

import java.util.HashMap

import okhttp3.ResponseBody

class BuyExtraNotesViewModel(private val repository: Repository) : ViewModel() {

    fun fetchCashfreeOrderId(params: HashMap<String, String>): LiveData<ApiResponse<CashFreeResponse>> {
        return repository.getCashfreeOrderId(params).asLiveData()
    }

    fun confirmCashfreePayment(params: HashMap<String, String>): LiveData<ApiResponse<ResponseBody>> {
        return repository.confirmCashfreePayment(params).asLiveData()
    }

    fun verifyGooglePurchase(params: HashMap<String, String>): LiveData<ApiResponse<VerifyGooglePayment>> {
        return repository.verifyGooglePayment(params).asLiveData()
    }

    fun fetchSubscriptionAndNotes(): LiveData<ApiResponse<SubscriptionAndNotesResponse>> {
        return repository.getSubscriptionAndNote().asLiveData()
    }
}
