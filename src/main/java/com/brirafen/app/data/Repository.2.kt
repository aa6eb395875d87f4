package com.brirafen.app.data

import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.ConnectProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import m.m0

// Network calls that check channel status, confirm payments, connect a profile, deactivate an
// account and decline calls, each returned as a flow that emits Loading and then the result.
class Repository(
    private val authorisedRestApiService: AuthorisedRestApiService
) {
    fun checkChannelStatus(channelName: String): Flow<ApiResponse<Boolean>> = flow {
        // Loading always comes first. Because the flow is cold, each collection makes a fresh
        // network call.
        emit(ApiResponse.Loading)
        val result = try {
            val response = authorisedRestApiService.checkChannelStatus(channelName)
            // A failure while reading the status field is also caught below and reported as Error.
            val status = response.s("status").a()
            ApiResponse.Success(status)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        // Emitted outside the try so that an exception thrown by a collector while handling the
        // result is not caught and turned into a second emission, which Flow forbids.
        emit(result)
    }

    fun confirmCashfreePayment(params: HashMap<String, String>): Flow<ApiResponse<m0>> = flow {
        emit(ApiResponse.Loading)
        val result = try {
            val response = authorisedRestApiService.confirmCashfreePayment(params)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    fun connectProfile(params: HashMap<String, String>): Flow<ApiResponse<ConnectProfile>> = flow {
        emit(ApiResponse.Loading)
        val result = try {
            val response = authorisedRestApiService.connectProfile(params)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }


    fun deactivateAccount(): Flow<ApiResponse<m0>> = flow {
        emit(ApiResponse.Loading)
        val result = try {
            val response = authorisedRestApiService.deactivateAccount()
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    /**
     * This follows the same Loading-then-result pattern as the methods above: any Throwable from
     * the call becomes an Error.
     */
    fun declineAudioCall(params: HashMap<String, String>): Flow<ApiResponse<m0>> = flow {
        emit(ApiResponse.Loading)
        val result = try {
            val response = authorisedRestApiService.declineAudioCall(params)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    fun declineCall(params: HashMap<String, String>): Flow<ApiResponse<m0>> = flow {
        emit(ApiResponse.Loading)
        val result = try {
            val response = authorisedRestApiService.declineCall(params)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }



}
