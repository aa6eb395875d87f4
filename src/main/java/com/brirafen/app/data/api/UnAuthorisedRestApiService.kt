/*
 * Backend calls made before sign-in: phone codes, sessions, and sending and checking one-time
 * passwords. Each is a suspend POST under api/.
 */
package com.brirafen.app.data.api

import com.brirafen.app.data.response.login.PhoneCodeResponse
import com.brirafen.app.data.response.login.SendOtpResponse
import com.brirafen.app.data.response.login.VerifyOtpResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface UnAuthorisedRestApiService {
    @POST("api/getPhoneCodes")
    suspend fun getPhoneCodes(): PhoneCodeResponse

    @POST("api/postSession")
    suspend fun postSession(@Body params: HashMap<String, String>): ResponseBody

    /**
     * sendOtp accepts null body values, while verifyOtp takes String values only.
     */
    @POST("api/sendOtp")
    suspend fun sendOtp(@Body params: HashMap<String, Any?>): SendOtpResponse

    @POST("api/verifyOtp")
    suspend fun verifyOtp(@Body params: HashMap<String, String>): VerifyOtpResponse
}
