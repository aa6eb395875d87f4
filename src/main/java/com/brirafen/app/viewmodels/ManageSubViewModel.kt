/*
 * Holds LiveData state for the manage-subscription screen, with each read-only property exposing
 * its mutable twin; the fragment observes booleanData for the progress overlay and
 * baseResponseData for messages.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.BaseResponse
import com.brirafen.app.data.model.ErrorResponse
import com.brirafen.app.data.response.home.BooleanResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ManageSubViewModel @Inject constructor(
    val repository: Repository
) : ViewModel() {

    var baseResponseMutable = MutableLiveData<BaseResponse>()
    var baseResponseData: LiveData<BaseResponse> = baseResponseMutable


    var booleanResponseMutable = MutableLiveData<BooleanResponse>()
    var booleanResponseData: LiveData<BooleanResponse> = booleanResponseMutable


    var errorResponseMutable = MutableLiveData<ErrorResponse>()

    /**
     * Starts as false, so observers first see the progress overlay hidden.
     */
    var booleanMutable = MutableLiveData<Boolean>(false)
    var booleanData: LiveData<Boolean> = booleanMutable


}
