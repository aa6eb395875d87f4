package com.brirafen.app.data

import app.analytics.EventLogger
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.api.UnAuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.IceBreaker
import com.brirafen.app.data.response.discover.AudioResponse
import com.brirafen.app.data.response.imageInappropriate.InappropriateImageResponse
import com.brirafen.app.data.response.login.VerifyOtpResponse
import com.brirafen.app.data.response.subscriptions.VerifyGooglePayment
import com.google.gson.Gson
import f.g.e.s
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.Date

@Suppress("LocalVariableName", "DEPRECATION")
class Repository(
    val eventLogger: EventLogger,
    private val unAuthorisedRestApiService: UnAuthorisedRestApiService,
    val authorisedRestApiService: AuthorisedRestApiService
) {

    /**
     * Each collection emits Loading and then makes a fresh request; failures become Error values
     * instead of escaping the flow. This is the only call here that goes through the unauthorised
     * service.
     */
    fun verifyOtp(params: HashMap<String, String>): Flow<ApiResponse<VerifyOtpResponse>> {
        return flow {
            emit(ApiResponse.Loading)
            try {
                val response = unAuthorisedRestApiService.verifyOtp(params)
                emit(ApiResponse.Success(response))
            } catch (e: Throwable) {
                emit(ApiResponse.Error(parseErrorBody(e)))
            }
        }
    }

    fun verifyGooglePayment(params: HashMap<String, String>): Flow<ApiResponse<VerifyGooglePayment>> {
        return flow {
            emit(ApiResponse.Loading)
            try {
                val response = authorisedRestApiService.verifyGooglePayment(params)
                emit(ApiResponse.Success(response))
            } catch (e: Throwable) {
                emit(ApiResponse.Error(parseErrorBody(e)))
            }
        }
    }

    fun uploadPhotos(inappropriateImageResponse: InappropriateImageResponse): Flow<ApiResponse<InappropriateImageResponse>> {
        return flow {
            emit(ApiResponse.Loading)
            try {
                val response = authorisedRestApiService.postPhotos(inappropriateImageResponse)
                emit(ApiResponse.Success(response))
            } catch (e: Throwable) {
                emit(ApiResponse.Error(parseErrorBody(e)))
            }
        }
    }

    fun uploadImage(
        imageUploadParams: HashMap<String, Any>,
        aes_key: String,
        aes_iv: String,
        z_priority: Boolean,
        isStatusOnline: Boolean,
    ): Flow<ApiResponse<HashMap<String, Any>>> {
        // Hands this repository to the shared upload flow along with the same key, IV and priority
        // flag used for audio.
        return uploadImageFlow(
            imageUploadParams,
            this,
            aes_key,
            aes_iv,
            z_priority,
            isStatusOnline
        )
    }

    fun uploadAudio(
        audioFile: File,
        aes_key: String,
        aes_iv: String,
        z_priority: Boolean
    ): Flow<ApiResponse<AudioResponse>> {
        // The signed multipart body is built before the flow is collected
        val encrypted_time = encrypt(
            plaintext = Date().time.toString(),
            aes_key,
            aes_iv,
            z = z_priority
        ).first
        // The user ID from the event logger is sent as the device ID.
        val device_id = eventLogger.userId
        // hashMapOf keeps no fixed key order, so the key order of the signed JSON follows the
        // map's iteration. Only these four fields are signed, not the audio bytes.
        val map = hashMapOf(
            "time" to encrypted_time,
            "device_id" to device_id,
            "device_type" to "android",
            "audio_name" to audioFile.name
        )
        val body = "audio/*".toMediaType().let { audioFile.asRequestBody(it) }
        val json = Gson().toJson(map)
        val signature = encrypt(json, aes_key, aes_iv, z = z_priority)

        val builder = MultipartBody.Builder()
        // encrypt returns a pair: the first part is the ciphertext, and the second is sent as text
        // in is_backup_key.
        builder.addFormDataPart("signature_v1", signature.first)
        builder.addFormDataPart(
            "is_backup_key",
            signature.second.toString()
        )
        builder.addFormDataPart("upload", audioFile.name, body)
        val requestBody = builder.build()
        return flow {
            emit(ApiResponse.Loading)
            try {
                // Collecting the flow again resends the same parts, with the same encrypted time
                // and signature.
                val response = authorisedRestApiService.uploadAudio(requestBody.parts)
                // A successful HTTP reply can still carry status false, which is reported as an
                // Error with a fixed message.
                if (response.status)
                    emit(ApiResponse.Success(response))
                else
                    emit(ApiResponse.Error(parseErrorBody(Throwable("Something went wrong"))))
            } catch (e: Throwable) {
                emit(ApiResponse.Error(parseErrorBody(e)))
            }

        }
    }

    fun updateWrittenPrompt(params: HashMap<String, List<IceBreaker>?>): Flow<ApiResponse<s>> =
        flow {
            emit(ApiResponse.Loading)
            try {
                val responseBody = authorisedRestApiService.updateWrittenPrompt(
                    params
                )
                emit(ApiResponse.Success(responseBody))
            } catch (e: Throwable) {
                emit(ApiResponse.Error(parseErrorBody(e)))
            }
        }

}
