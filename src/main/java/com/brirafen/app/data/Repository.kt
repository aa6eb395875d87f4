package com.brirafen.app.data

import android.util.Log
import app.analytics.AppInfoProvider
import app.analytics.EventLogger
import app.analytics.UiUtils
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.api.DownloaderService
import com.brirafen.app.data.api.UnAuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.AppLaunchResponse
import com.brirafen.app.data.model.ErrorResponse
import com.brirafen.app.data.response.trivia.AcceptTriviaRequest
import com.google.gson.Gson
import f.g.e.s
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import m.m0
import p.j_2

/**
 * Wraps each API call in a cold flow that emits Loading, then exactly one Success or Error.
 * Failures become an ErrorResponse and are not rethrown to the collector.
 */
class Repository(
    private val appInfo: AppInfoProvider,
    internal val eventLogger: EventLogger,
    private val unAuthorisedRestApiService: UnAuthorisedRestApiService,
    internal val authorisedRestApiService: AuthorisedRestApiService,
    private val downloaderService: DownloaderService
) {

    /**
     * Every failure is reported before parsing. A throwable that is not a j_2, or has no body,
     * gives a null string, which Gson turns into null, so the "Unknown Error" fallback applies.
     */
    private fun parseErrorBody(e: Throwable): ErrorResponse {
        UiUtils.reportError(e)
        return try {
            val errorBody = (e as? j_2)?.g?.c?.u()
            Gson().fromJson(errorBody, ErrorResponse::class.java) ?: ErrorResponse(
                "Unknown Error",
                "An unknown error occurred",
                false
            )
        } catch (e: Exception) {
            // Reached when the body cannot be read or parsed. This result passes true as its last
            // argument, unlike the unknown-error fallback.
            ErrorResponse(
                "Network Error",
                "Failed to fetch data from the server",
                true
            )
        }
    }

    fun acceptInvite(params: HashMap<String, String>): Flow<ApiResponse<m0>> = flow {
        // Loading is emitted before the call so collectors can show progress while it suspends.
        emit(ApiResponse.Loading)
        val response = try {
            ApiResponse.Success(authorisedRestApiService.acceptInvite(params))
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }

    fun acceptTriviaInvite(params: HashMap<String, String>): Flow<ApiResponse<AcceptTriviaRequest>> =
        flow {
            emit(ApiResponse.Loading)
            val response = try {
                ApiResponse.Success(
                    authorisedRestApiService.acceptTriviaInvite(params)
                )
            } catch (e: Throwable) {
                Log.e("TAG", "acceptTriviaInvite: ${e.message}")
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }

    fun activateAccount(): Flow<ApiResponse<s>> = flow {
        emit(ApiResponse.Loading)
        val response = try {
            ApiResponse.Success(authorisedRestApiService.activateAccount())
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }

    fun appLaunch(): Flow<ApiResponse<AppLaunchResponse>> = flow {
        emit(ApiResponse.Loading)
        val response = try {
            ApiResponse.Success(authorisedRestApiService.appLaunch())
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }

    fun checkAudioChannelStatus(channelName: String): Flow<ApiResponse<Boolean>> =
        flow {
            emit(ApiResponse.Loading)
            // A failure while reading the status field ends in Error, the same as a failed
            // request.
            val response = try {
                val jsonResponse = authorisedRestApiService.checkAudioChannelStatus(channelName)
                val statusElement = jsonResponse.s("status")
                val status = statusElement.a()

                ApiResponse.Success(status)
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }

}
