/*
 * Exposes fetching phone codes and sending an OTP as LiveData. sendOtp passes its parameters, AES
 * key, IV and default-key flag unchanged to the Repository.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository

class PhoneNumberViewModel(private val repository: Repository) : ViewModel() {

    fun getPhoneCodes() = repository.getPhoneCodes().asLiveData()

    fun sendOtp(params: HashMap<String, Any?>, aesKey: String, aesIv: String, usingDefaultKeys: Boolean) =
        repository.sendOtp(params, aesKey, aesIv, usingDefaultKeys).asLiveData()
}
