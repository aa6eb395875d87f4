package com.brirafen.app.data

import android.util.Log
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import java.util.HashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import m.m0

/**
 * Each flow here is cold, so the request runs again on every collection. Each one emits Loading
 * first, then a single Success or Error.
 */
class Repository(private val authorisedRestApiService: AuthorisedRestApiService) {

    fun toggleAudioCall(conversationId: Int): Flow<ApiResponse<m0>> = flow {
        emit(ApiResponse.Loading)
        // The outcome is built inside the try but emitted after it. An exception the collector
        // throws while handling Success or Error is therefore not caught here and turned into an
        // Error.
        val result: ApiResponse<m0> = try {
            val response = authorisedRestApiService.toggleAudioCall(conversationId)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            // Any Throwable from the request or response handling becomes an Error carrying what
            // parseErrorBody extracts. A failed request does not make the flow itself end with an
            // exception.
            val error = parseErrorBody(e)
            ApiResponse.Error(error)
        }
        emit(result)
    }

    fun toggleHideFirstName(): Flow<ApiResponse<m0>> = flow {
        emit(ApiResponse.Loading)
        val result: ApiResponse<m0> = try {
            val response = authorisedRestApiService.toggleHideFirstName()
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            Log.e("TAG", "hideName: " + e.message)
            val error = parseErrorBody(e)
            ApiResponse.Error(error)
        }
        emit(result)
    }

    fun toggleVideoCall(conversationId: Int): Flow<ApiResponse<m0>> = flow {
        emit(ApiResponse.Loading)
        val result: ApiResponse<m0> = try {
            val response = authorisedRestApiService.toggleVideo(conversationId)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            val error = parseErrorBody(e)
            ApiResponse.Error(error)
        }
        emit(result)
    }

    fun unlikeChat(params: HashMap<String, String>): Flow<ApiResponse<m0>> = flow {
        emit(ApiResponse.Loading)
        val result: ApiResponse<m0> = try {
            val response = authorisedRestApiService.unlikeChat(params)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            val error = parseErrorBody(e)
            ApiResponse.Error(error)
        }
        emit(result)
    }

    fun unmatchProfile(params: HashMap<String, String>): Flow<ApiResponse<m0>> = flow {
        emit(ApiResponse.Loading)
        val result: ApiResponse<m0> = try {
            val response = authorisedRestApiService.unmatchProfile(params)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            val error = parseErrorBody(e)
            ApiResponse.Error(error)
        }
        emit(result)
    }

    fun updateAdjust(params: HashMap<String, String>): Flow<ApiResponse<m0>> = flow {
        emit(ApiResponse.Loading)
        try {
            val response = authorisedRestApiService.updateAdjust(params)
            emit(ApiResponse.Success(response))
        } catch (e: Throwable) {
            val error = parseErrorBody(e)
            emit(ApiResponse.Error(error))
        }
    }

}
