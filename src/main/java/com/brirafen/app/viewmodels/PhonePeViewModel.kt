/*
 * Runs PhonePe subscription requests through Repository flows and publishes each result to
 * LiveData for the UI to observe. Each request sends Success to its own LiveData and Error to
 * errorResponseMutable, whose message reaches observers through errorData, while Loading is
 * ignored. checkMandateStatus starts its own coroutine in viewModelScope. The suspend fetch and
 * check functions must instead be called from a coroutine and return only after their flow
 * completes.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.ErrorResponse
import com.brirafen.app.data.response.home.OwnInfo
import com.brirafen.app.data.response.subscriptions.CashFreeResponse
import com.brirafen.app.data.response.subscriptions.PhonePeMandateResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class PhonePeViewModel @Inject constructor(
    val repository: Repository
) : ViewModel() {

    // ----------------- OWN INFO -----------------
    var ownInfoMutable = MutableLiveData<OwnInfo>()
    var ownInfoData: LiveData<OwnInfo> = ownInfoMutable

    // ----------------- SUBSCRIPTIONS -----------------
    var subscriptionMutable = MutableLiveData<JsonObject>()
    var subscriptionData: LiveData<JsonObject> = subscriptionMutable

    // ----------------- BOOLEAN RESPONSES -----------------
    var booleanResponseMutable = MutableLiveData<JsonElement>()
    var booleanResponseData: LiveData<JsonElement> = booleanResponseMutable

    var booleanResponseData2: LiveData<JsonElement> = MutableLiveData<JsonElement>()

    // ----------------- CASHFREE -----------------
    var cashFreeMutable = MutableLiveData<CashFreeResponse>()
    var cashFreeData: LiveData<CashFreeResponse> = cashFreeMutable

    var statusMutable = MutableLiveData<JsonElement>()
    var statusData: LiveData<JsonElement> = statusMutable

    // ----------------- MANDATE RESPONSES -----------------
    var mandateMutable = MutableLiveData<JsonElement>()
    var mandateData: LiveData<JsonElement> = mandateMutable

    var mandateMutable2 = MutableLiveData<JsonElement>()
    var mandateData2: LiveData<JsonElement> = mandateMutable2

    var mandateMutable3 = MutableLiveData<PhonePeMandateResponse>()
    /**
     * Holds the typed mandate result from checkMandateStatus, unlike the raw JSON that
     * checkMandate puts in mandateData and mandateData2.
     */
    var mandateData3: LiveData<PhonePeMandateResponse> = mandateMutable3

    // ----------------- ERROR -----------------
    var errorResponseMutable = MutableLiveData<ErrorResponse>()
    /**
     * Each ErrorResponse is reduced to its message text; as a map result, it only follows the
     * source while it has active observers.
     */
    val errorData: LiveData<String?> = errorResponseMutable.map { it.message }

    var booleanMutable = MutableLiveData<Boolean>(false)
    var booleanData: LiveData<Boolean> = booleanMutable

    fun checkMandateStatus(hashMap: HashMap<String, Any>) {
        // viewModelScope cancels this collection when the ViewModel is cleared.
        viewModelScope.launch {
            repository.checkMandateStatus(hashMap).collect {

                // Success publishes to mandateMutable3 and Error to errorResponseMutable; Loading
                // changes nothing, and booleanMutable is never
                // toggled here.
                when (it) {
                    is ApiResponse.Success -> mandateMutable3.value = it.data
                    is ApiResponse.Error -> errorResponseMutable.value = it.errorResponse
                    is ApiResponse.Loading -> {}
                }
            }
        }
    }

    /**
     * Errors and Loading are dropped here, so a failed fetch leaves ownInfoData at its previous
     * value and posts no error. Setting value requires the main thread, so the caller must collect
     * there.
     */
    suspend fun fetchOwnInfo() = repository.getOwnInfo().collect {
        if (it is ApiResponse.Success) ownInfoMutable.value = it.data
    }

    /** The package's price (success, amount, currency) as the backend sends it. */
    suspend fun fetchSubscription(params: HashMap<String, String>) = repository.fetchSubscription(params).collect {
        when (it) {
            is ApiResponse.Success -> subscriptionMutable.value = Json.parseToJsonElement(it.data.toString()).jsonObject
            is ApiResponse.Error -> errorResponseMutable.value = it.errorResponse
            is ApiResponse.Loading -> {}
        }
    }

    /** The mandate made for a paid order: processing shows while its UPI app approves it. */
    suspend fun checkMandate(params: HashMap<String, String>) = repository.checkMandate(params).collect {
        when (it) {
            is ApiResponse.Success -> Json.parseToJsonElement(it.data.toString()).let { mandate ->
                mandateMutable2.value = mandate
                mandateMutable.value = mandate
            }
            is ApiResponse.Error -> errorResponseMutable.value = it.errorResponse
            is ApiResponse.Loading -> {}
        }
    }
}
