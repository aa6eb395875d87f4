package com.brirafen.app.data

import android.util.Log
import app.analytics.EventLogger
import app.analytics.Resource
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.api.UnAuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.home.SendNote
import com.brirafen.app.data.response.home.chat.FirstMessageRespondse
import com.brirafen.app.data.response.home.edit_profile.SaveProfileResponse
import com.google.gson.Gson
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import m.m0

class Repository (
  val eventLogger: EventLogger,
  private val unAuthorisedRestApiService: UnAuthorisedRestApiService,
  val authorisedRestApiService: AuthorisedRestApiService,
) {

    fun saveSelfProfile(userProfile: Profile): Flow<ApiResponse<SaveProfileResponse>> {
        return flow {
            emit(ApiResponse.Loading)
            val response: ApiResponse<SaveProfileResponse> = try {
                val response = authorisedRestApiService.saveSelfProfile(userProfile = userProfile)
                ApiResponse.Success(response)
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }
    }

    fun saveTriviaResults(params: HashMap<String, Any>): Flow<ApiResponse<m0>> {
        return flow {
            emit(ApiResponse.Loading)
            val response: ApiResponse<m0> = try {
                val response =
                    authorisedRestApiService.saveTriviaResults(params)
                ApiResponse.Success(response)
            } catch (e: Throwable) {
                Log.e("TAG", "saveTriviaResults: "+e.message)
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }
    }

    fun saveImagePrompts(params: HashMap<String, String>): Flow<ApiResponse<m0>> {
        return flow {
            emit(ApiResponse.Loading)
            val response: ApiResponse<m0> = try {
                val response =
                    authorisedRestApiService.saveImagePrompts(params)
                ApiResponse.Success(response)
            } catch (e: Throwable) {
                Log.e("TAG", "saveTriviaResults: "+e.message)
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }
    }

    fun sendChatMessage(
        params: HashMap<String, String>,
        isBackupKey: Boolean
    ): Flow<ApiResponse<FirstMessageRespondse>> {
        return flow {
            emit(ApiResponse.Loading)
            val response = try {
                var message = params["message"]!!
                if (EventLogger.isEncryptionEnabled()) {
                    val (msg, algorithm) = encrypt(
                        plaintext = message,
                        aes_key = Constants.AESKeys.AES_128_KEY,
                        aes_iv = Constants.AESKeys.AES_IV,
                        backupKey = isBackupKey
                    )
                    message = msg
                    params["is_backup_key"] = algorithm.toString()
                }
                params["message"] = message
                val response =
                    authorisedRestApiService.sendChatMessageObservable(sendMessageBody = params)
                ApiResponse.Success(response)
            } catch (error: Throwable) {
                ApiResponse.Error(parseErrorBody(error))
            }
            emit(response)
        }
    }

    fun sendLoginSession(aes_key: String, aes_iv: String, backupKey: Boolean): Flow<Resource<m0>> {
        val deviceType = "android"

        val time_ = Date().time.toString()
        val (encryptedPayload) = encrypt(
            time_,
            aes_key,
            aes_iv,
            backupKey
        )
        val loginParams = hashMapOf(
            "time" to encryptedPayload,
            "device_id" to eventLogger.getUserId(),
            "device_type" to deviceType
        )
        // The login parameters are serialized to JSON and encrypted again to form the signature.
        val signedValue = encrypt(
            Gson().toJson(loginParams),
            aes_key,
            aes_iv,
            backupKey
        )
        val signature = signedValue.component1()
        val isBackupKey = signedValue.component2()

        val params = HashMap<String, String>().apply {
            put("login_type", "phone_number")
            put("signature_v1", signature)
            put("is_backup_key", "$isBackupKey")
        }

        return flow {
            emit(Resource.Loading())
            val response: Resource<m0> = try {
                val response = unAuthorisedRestApiService.postSession(params)
                Resource.Success(response)
            } catch (e: Throwable) {
                Resource.Error(exception = e)
            }
            emit(response)
        }
    }

    fun sendNote(params: HashMap<String, Any>): Flow<ApiResponse<SendNote>> {
        return flow {
            emit(ApiResponse.Loading)

            val response = try {
                val response = authorisedRestApiService.sendNote(noteBody = params)
                ApiResponse.Success(response)
            } catch (error: Throwable) {
                ApiResponse.Error(parseErrorBody(error))
            }
            emit(response)
        }
    }

}
