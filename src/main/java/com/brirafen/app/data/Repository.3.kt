package com.brirafen.app.data

import android.util.Base64
import android.util.Log
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.api.DownloaderService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.ProfileResponse
import java.io.FileOutputStream
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import m.m0

class Repository(
    internal val authorisedRestApiService: AuthorisedRestApiService,
    private val downloaderService: DownloaderService
) {
    fun encrypt(
        plaintext: String,
        aes_key: String,
        aes_iv: String,
        isGroup: Boolean
    ): Pair<String, Boolean> {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val keySpec = SecretKeySpec(aes_key.toByteArray(), "AES")
        val ivSpec = IvParameterSpec(aes_iv.toByteArray())

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

        val encryptedBytes = cipher.doFinal(plaintext.toByteArray())
        val base64Encoded = Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
        return Pair(base64Encoded, isGroup)
    }

    fun downloadAudio(audioUrl: String, localFile: String):
            Flow<ApiResponse<String>> = flow {
        emit(ApiResponse.Loading)
        val result: ApiResponse<String> = try {
            val response = downloaderService.downloadAudio(audioUrl)
            // Save to local file; a missing body still reports success
            val inputStream: InputStream? = (response.b as m0?)?.a()
            if (inputStream != null) {
                FileOutputStream(localFile).use { output ->
                    inputStream.copyTo(output, 4096)
                    output.flush()
                }
                inputStream.close()
            }
            ApiResponse.Success(localFile)
        } catch (error: Throwable) {
            ApiResponse.Error(parseErrorBody(error))
        }
        emit(result)
    }

    fun fetchProfile(ref: String): Flow<ApiResponse<ProfileResponse>> = flow {
        // Emit loading state
        emit(ApiResponse.Loading)

        val result: ApiResponse<ProfileResponse> = try {
            val response = authorisedRestApiService.fetchProfile(ref)
            ApiResponse.Success(response) // Wrap in ApiResponse.Success
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    fun endTrivia(params: HashMap<String, Any?>): Flow<ApiResponse<m0>> = flow {
        // Emit loading state
        emit(ApiResponse.Loading)

        val result: ApiResponse<m0> = try {
            val response = authorisedRestApiService.endTrivia(params)
            ApiResponse.Success(response) // Wrap in ApiResponse.Success
        } catch (e: Throwable) {
            Log.e("TAG", "endTrivia: " + e.message)
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    fun declineTriviaInvite(params: HashMap<String, String>): Flow<ApiResponse<m0>> = flow {
        // Emit loading state
        emit(ApiResponse.Loading)

        val result: ApiResponse<m0> = try {
            val response = authorisedRestApiService.declineTriviaInvite(params)
            ApiResponse.Success(response) // Wrap in ApiResponse.Success
        } catch (e: Throwable) {
            Log.e("TAG", "declineTriviaInvite: " + e.message)
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    fun deleteAccount(params: HashMap<String, String>): Flow<ApiResponse<m0>> = flow {
        // Emit loading state
        emit(ApiResponse.Loading)

        val result: ApiResponse<m0> = try {
            val response = authorisedRestApiService.deleteAccount(params)
            ApiResponse.Success(response) // Wrap in ApiResponse.Success
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

}
