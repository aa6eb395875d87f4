package com.brirafen.app.data

import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import java.util.HashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import m.m0

/**
 * Each method returns a cold flow, so the request runs again on every collect and never before
 * one.
 */
class Repository(
    private val authorisedRestApiService: AuthorisedRestApiService
) {

    fun logout(): Flow<ApiResponse<m0>> = flow {
        // Loading comes first so collectors can show progress before the single result that
        // follows.
        emit(ApiResponse.Loading)
        // The try sits inside emit's argument, so it guards only the request; an exception the
        // collector throws while handling the emitted value is not caught here.
        emit(
            try {
                val response = authorisedRestApiService.logout()
                ApiResponse.Success(response)
            } catch (e: Throwable) {
                // A failure becomes an Error value instead of ending the flow, so collectors see
                // Loading then Success or Error.
                ApiResponse.Error(parseErrorBody(e))
            }
        )
    }

    fun likeBackProfile(params: HashMap<String, String>): Flow<ApiResponse<m0>> =flow{
        emit(ApiResponse.Loading)
        emit(
            try {
                val response = authorisedRestApiService.likeBackProfile(params)
                ApiResponse.Success(response)
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
        )
    }

    fun markInvitesAndLikesSeen(): Flow<ApiResponse<m0>> = flow {
        emit(ApiResponse.Loading)
        emit(
            try {
                val response = authorisedRestApiService.markInvitesAndLikesSeen()
                ApiResponse.Success(response)
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
        )
    }

    fun markChatRead(refId: String): Flow<ApiResponse<m0>> = flow {
        emit(ApiResponse.Loading)
        emit(
            try {
                val response = authorisedRestApiService.markChatRead(refId)
                ApiResponse.Success(response)
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
        )
    }

    fun markAllChatSeen(): Flow<ApiResponse<m0>> =flow {
        emit(ApiResponse.Loading)
        emit(
            try {
                val response = authorisedRestApiService.markAllChatSeen()
                ApiResponse.Success(response)
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
        )
    }

    fun likeChat(params: HashMap<String,String>): Flow<ApiResponse<m0>> =flow {
        emit(ApiResponse.Loading)
        emit(
            try {
                val response = authorisedRestApiService.likeChat(params)
                ApiResponse.Success(response)
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
        )
    }
}
