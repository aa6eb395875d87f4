package com.brirafen.app.data

import android.util.Log
import app.analytics.EventLogger
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.api.UnAuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.VideoCallResponse
import com.brirafen.app.data.response.login.SendOtpResponse
import com.brirafen.app.data.response.trivia.AcceptTriviaRequest
import com.brirafen.app.data.response.trivia.SendTriviaRequest
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.Date

class Repository constructor(
    private val eventLogger: EventLogger,
    private val unAuthorisedRestApiService: UnAuthorisedRestApiService,
    private val authorisedRestApiService: AuthorisedRestApiService
) {
    fun sendOtp(
        params: HashMap<String, Any?>,
        aes_key: String,
        aes_iv: String,
        enableLogs: Boolean
    ): Flow<ApiResponse<SendOtpResponse>> {
        // A ready phone_number takes precedence; otherwise the number is phone_code followed
        // directly by mobile_number.
        val number = when (params.containsKey("phone_number")) {
            true -> params["phone_number"]
            false -> params["phone_code"].toString() + params["mobile_number"].toString()
        }
        // The timestamp is encrypted on its own, and that encrypted value is then placed in the
        // JSON map, which is encrypted again for the signature.
        val time = encrypt(
            Date().time.toString(),
            aes_key,
            aes_iv,
            enableLogs
        ).first

        val map: HashMap<String, Any?> =
            hashMapOf("time" to time, "device_id" to eventLogger.deviceId, "device_type" to "android", "combined_number" to number)
        val encTime = encrypt(
            Gson().toJson(map),
            aes_key,
            aes_iv,
            enableLogs
        )

        // This writes into the caller's map, so the caller's params also gain signature_v1 and
        // is_backup_key.
        params["signature_v1"] = encTime.first
        params["is_backup_key"] = encTime.second.toString()

        // Encryption and the params edits above run once, when sendOtp is called, but the request
        // inside this cold flow is sent again on every collection, reusing the same signature.
        return flow {
            emit(ApiResponse.Loading)
            // Any throwable becomes an Error, so collectors always see Loading and then exactly
            // one Success or Error.
            val response = try {
                ApiResponse.Success(unAuthorisedRestApiService.sendOtp(params))
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }
    }

    fun sendTriviaInvite(conversationId: Int): Flow<ApiResponse<SendTriviaRequest>> = flow {
        emit(ApiResponse.Loading)
        val response = try {
            ApiResponse.Success(authorisedRestApiService.sendTriviaInvite(conversationId))
        } catch (e: Throwable) {
            Log.e("TAG", "sendTriviaInvite: " +  e.message )
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }

    fun startAnotherRound(conversationId: Int): Flow<ApiResponse<AcceptTriviaRequest>> = flow {
        emit(ApiResponse.Loading)
        val response = try {
            ApiResponse.Success(authorisedRestApiService.startAnotherRound(conversationId))
        } catch (e: Throwable) {
            Log.e("TAG", "startAnotherRound: " +  e.message )
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }

    fun startAudioCall(params: HashMap<String, String>): Flow<ApiResponse<VideoCallResponse>> = flow {
        emit(ApiResponse.Loading)
        val response = try {
            ApiResponse.Success(authorisedRestApiService.startAudioCall(params))
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }

    fun startVideoCall(params: HashMap<String, String>): Flow<ApiResponse<VideoCallResponse>> = flow {
        emit(ApiResponse.Loading)
        val response = try {
            ApiResponse.Success(authorisedRestApiService.startVideoCall(params))
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }

}
