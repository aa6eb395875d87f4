package com.brirafen.app.data

import android.util.Log
import app.analytics.Resource
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.data.response.home.edit_profile.SelfProfileResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.brirafen.app.data.response.subscriptions.select.StateList
import f.g.e.s
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import m.m0

/**
 * Each method returns a cold flow, so the request runs on every collect, never when the method is
 * called.
 */
class Repository(private val authorisedRestApiService: AuthorisedRestApiService) {

  fun getSelfProfile(): Flow<ApiResponse<SelfProfileResponse>> = flow {
    // Collectors always see Loading first, then exactly one Success or Error.
    emit(ApiResponse.Loading)
    val apiResponse =
        try {
          val msg = authorisedRestApiService.getSelfProfile()
          ApiResponse.Success(msg)
        } catch (e: Throwable) {
          Log.e("TAG", "getCombinedMatches: ${e.message}")
          ApiResponse.Error(parseErrorBody(e))
        }

    // Emitting outside the try keeps exceptions thrown by the collector from being turned into an
    // Error.
    emit(apiResponse)
  }

  fun getStateList(countryId: Int): Flow<ApiResponse<StateList>> = flow {
    emit(ApiResponse.Loading)
    val apiResponse =
        try {
          val msg = authorisedRestApiService.getStateList(countryId)
          ApiResponse.Success(msg)
        } catch (e: Throwable) {
          ApiResponse.Error(parseErrorBody(e))
        }

    emit(apiResponse)
  }

  fun getSubscriptionAndNote(): Flow<ApiResponse<SubscriptionAndNotesResponse>> = flow {
    emit(ApiResponse.Loading)
    val apiResponse =
        try {
          val msg = authorisedRestApiService.getSubscriptionAndNotes()
          ApiResponse.Success(msg)
        } catch (e: Throwable) {
          Log.e("TAG", "getSubscriptionAndNote: ${e.message}")
          ApiResponse.Error(parseErrorBody(e))
        }

    emit(apiResponse)
  }

  fun getUserSettings(): Flow<ApiResponse<Setting>> = flow {
    emit(ApiResponse.Loading)
    val apiResponse =
        try {
          val msg = authorisedRestApiService.getUserSettings()
          ApiResponse.Success(msg)
        } catch (e: Throwable) {
          ApiResponse.Error(parseErrorBody(e))
        }

    emit(apiResponse)
  }

  fun getVerified(params: HashMap<String, Any>): Flow<Resource<s>> = flow {
    // Unlike the other calls, no Loading is emitted and nothing is caught here, so a failure from
    // getVerified reaches the collector as an exception, not an error value.
    emit(authorisedRestApiService.getVerified(params))
  }

  fun leaveAudioChannel(
      params: HashMap<String, String>
  ): Flow<ApiResponse<m0>> = flow {
    emit(ApiResponse.Loading)
    val apiResponse =
        try {
          val msg = authorisedRestApiService.leaveAudioChannel(params)
          ApiResponse.Success(msg)
        } catch (e: Throwable) {
          ApiResponse.Error(parseErrorBody(e))
        }

    emit(apiResponse)
  }

  fun leaveChannel(
      params: HashMap<String, String>
  ): Flow<ApiResponse<m0>> = flow {
    emit(ApiResponse.Loading)
    val apiResponse =
        try {
          val msg = authorisedRestApiService.leaveChannel(params)
          ApiResponse.Success(msg)
        } catch (e: Throwable) {
          ApiResponse.Error(parseErrorBody(e))
        }

    emit(apiResponse)
  }

}
