/*
 * Exposes the home screen's server calls as LiveData: own info, subscription and notes,
 * updateAdjust, and Google Play purchase verification. Each method forwards to one Repository call
 * and wraps its flow with asLiveData. The flow is therefore collected only while the returned
 * LiveData is observed, and calling a method again builds a separate LiveData.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository
import okhttp3.ResponseBody
import com.brirafen.app.data.response.subscriptions.VerifyGooglePayment
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.OwnInfo
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse

class HomeFragmentViewModel(val repository: Repository) : ViewModel() {

    fun fetchOwnInfo(): LiveData<ApiResponse<OwnInfo>> {
        return repository.getOwnInfo().asLiveData()
    }

    fun fetchSubscriptionAndNotes(): LiveData<ApiResponse<SubscriptionAndNotesResponse>> {
        return repository.getSubscriptionAndNote().asLiveData()
    }

    fun updateAdjust(params: HashMap<String, String>): LiveData<ApiResponse<ResponseBody>> =
        repository.updateAdjust(params).asLiveData()

    fun verifyGooglePayment(params: HashMap<String, String>): LiveData<ApiResponse<VerifyGooglePayment>> =
        repository.verifyGooglePayment(params).asLiveData()
}
