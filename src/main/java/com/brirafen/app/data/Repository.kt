/*
 * Wraps backend requests as cold Kotlin Flows that emit a loading state when collected and then,
 * in most methods, one success or error value, so a screen can show progress, data or a message
 * from a single stream. Requests go through three injected services: one for calls made without a
 * session, one for signed-in calls and one for downloads. Failures in ApiResponse flows pass
 * through parseErrorBody, which reports the throwable and turns any server error body into an
 * ErrorResponse. Resource flows keep the raw throwable instead. Login, OTP and audio upload build
 * an AES signature through encrypt as soon as the method is called, before anything is collected,
 * and one chat path may encrypt the message text itself. A few flows hand their whole body to
 * separate collector objects that are given this repository.
 */
package com.brirafen.app.data

import android.location.Location
import android.util.Base64
import android.util.Log
import app.analytics.AppInfoProvider
import app.analytics.EventLogger
import app.analytics.Resource
import app.analytics.UiUtils
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.api.DownloaderService
import com.brirafen.app.data.api.UnAuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.AppLaunchResponse
import com.brirafen.app.data.model.BaseResponse
import com.brirafen.app.data.model.ErrorResponse
import com.brirafen.app.data.model.IceBreaker
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.model.PurchaseList
import com.brirafen.app.data.model.applicationFields.ApplicationFields
import com.brirafen.app.data.response.discover.AudioResponse
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.data.response.home.CommunityListResponse
import com.brirafen.app.data.response.home.ConnectProfile
import com.brirafen.app.data.response.home.DiscoverResponse
import com.brirafen.app.data.response.home.InvitesResponse
import com.brirafen.app.data.response.home.OwnInfo
import com.brirafen.app.data.response.home.PassProfile
import com.brirafen.app.data.response.home.ProfileResponse
import com.brirafen.app.data.response.home.RecentPassResponse
import com.brirafen.app.data.response.home.SafetyTipResponse
import com.brirafen.app.data.response.home.SendNote
import com.brirafen.app.data.response.home.VideoCallResponse
import com.brirafen.app.data.response.home.chat.ActiveLinkedUsers
import com.brirafen.app.data.response.home.chat.CombinedMatchesResponse
import com.brirafen.app.data.response.home.chat.Conversations
import com.brirafen.app.data.response.home.chat.FirstMessageRespondse
import com.brirafen.app.data.response.home.edit_profile.ImagePrompts
import com.brirafen.app.data.response.home.edit_profile.SaveProfileResponse
import com.brirafen.app.data.response.home.edit_profile.SelfProfileResponse
import com.brirafen.app.data.response.imageInappropriate.InappropriateImageResponse
import com.brirafen.app.data.response.login.PhoneCodeResponse
import com.brirafen.app.data.response.login.SendOtpResponse
import com.brirafen.app.data.response.login.VerifyOtpResponse
import com.brirafen.app.data.response.onboarding.FormattedAddress
import com.brirafen.app.data.response.onboarding.UpdateProfileResponse
import com.brirafen.app.data.response.pubnub.PubnubToken
import com.brirafen.app.data.response.select.SelectListResponse
import com.brirafen.app.data.response.subscriptions.CashFreeResponse
import com.brirafen.app.data.response.subscriptions.PhonePeMandateResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.brirafen.app.data.response.subscriptions.VerifyGooglePayment
import com.brirafen.app.data.response.subscriptions.select.SelectSearchList
import com.brirafen.app.data.response.subscriptions.select.StateList
import com.brirafen.app.data.response.trivia.AcceptTriviaRequest
import com.brirafen.app.data.response.trivia.SendTriviaRequest
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * Constructor injection builds a single instance per component, and every field is a val, so the
 * class keeps no mutable state between calls; everything a request needs comes from its arguments
 * and the injected services. eventLogger, authorisedRestApiService and parseErrorBody are internal
 * rather than private, so other code in the module can use them, including the collector objects
 * that receive this instance.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "DEPRECATION")
@Singleton
class Repository @Inject constructor(
    private val appInfo: AppInfoProvider,
    internal val eventLogger: EventLogger,
    private val unAuthorisedRestApiService: UnAuthorisedRestApiService,
    internal val authorisedRestApiService: AuthorisedRestApiService,
    private val downloaderService: DownloaderService
) {

    /**
     * Every failure is reported before parsing. A throwable that is not an HttpException, or has no body,
     * gives a null string, which Gson turns into null, so the "Unknown Error" fallback applies.
     */
    internal fun parseErrorBody(e: Throwable): ErrorResponse {
        // Reporting runs for every failure routed here, including the plain Throwable that
        // uploadAudio creates and the HttpException that downloadAudio raises for a missing body.
        UiUtils.reportError(e)
        return try {
            // string() reads the body of a Retrofit error response, so a 4xx or 5xx reply whose
            // JSON matches ErrorResponse reaches the consumer with the server's own fields; an
            // IOException, a NullPointerException from a missing JSON field or any other non-HTTP
            // throwable makes this whole chain null.
            val errorBody = (e as? HttpException)?.response()?.errorBody()?.string()
            Gson().fromJson(errorBody, ErrorResponse::class.java) ?: ErrorResponse(
                "Unknown Error",
                "An unknown error occurred",
                false
            )
        } catch (e: Exception) {
            // Reached when reading the body fails or Gson cannot parse it, for example a
            // plain-text or HTML body; unlike the Unknown Error fallback, this one sets the third
            // field to true.
            ErrorResponse(
                "Network Error",
                "Failed to fetch data from the server",
                true
            )
        }
    }

    /**
     * Most flows below follow this shape: Loading is emitted as soon as collection starts, the
     * suspend call runs inside try, and one Success or Error follows. Nothing is sent until the
     * flow is collected, and collecting the same flow again sends the request again.
     */
    fun acceptInvite(params: HashMap<String, String>): Flow<ApiResponse<ResponseBody>> = flow {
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
                // Only the message is logged; the full throwable still goes to parseErrorBody,
                // which reports it.
                Log.e("TAG", "acceptTriviaInvite: ${e.message}")
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }

    /**
     * The JsonObject is passed on as received; no field of it is read here.
     */
    fun activateAccount(): Flow<ApiResponse<JsonObject>> = flow {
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
            val response = try {
                // The status is read from the raw JsonObject; the rest of the response is
                // discarded.
                val jsonResponse = authorisedRestApiService.checkAudioChannelStatus(channelName)
                // get returns null when the response has no status key, so the next line throws
                // NullPointerException; the catch then produces the Unknown Error fallback rather
                // than a false status.
                val statusElement = jsonResponse.get("status")
                // Gson's asBoolean returns a JSON boolean directly and parses any other primitive
                // as text, so {"status":"true"} gives true and {"status":1} gives false; a JSON
                // null or an object value throws and becomes an Error.
                val status = statusElement.asBoolean

                ApiResponse.Success(status)
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }

    // Network calls that check channel status, confirm payments, connect a profile, deactivate an
    // account and decline calls, each returned as a flow that emits Loading and then the result.
    fun checkChannelStatus(channelName: String): Flow<ApiResponse<Boolean>> = flow {
        emit(ApiResponse.Loading)
        val result = try {
            val response = authorisedRestApiService.checkChannelStatus(channelName)
            // Same parsing as checkAudioChannelStatus, chained into one expression; a missing
            // status key also ends in Error, not false.
            val status = response.get("status").asBoolean
            ApiResponse.Success(status)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    /**
     * The ResponseBody is handed to the consumer unread, so whoever collects it is the one who
     * reads or closes it.
     */
    fun confirmCashfreePayment(params: HashMap<String, String>): Flow<ApiResponse<ResponseBody>> = flow {
        emit(ApiResponse.Loading)
        val result = try {
            val response = authorisedRestApiService.confirmCashfreePayment(params)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    /**
     * The params map is not copied: it is read when the service call runs at collection time, so
     * changes the caller makes in between are what gets sent.
     */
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


    /**
     * Sends no parameters, unlike deleteAccount further down, which takes a map.
     */
    fun deactivateAccount(): Flow<ApiResponse<ResponseBody>> = flow {
        emit(ApiResponse.Loading)
        val result = try {
            val response = authorisedRestApiService.deactivateAccount()
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    fun declineAudioCall(params: HashMap<String, String>): Flow<ApiResponse<ResponseBody>> = flow {
        emit(ApiResponse.Loading)
        val result = try {
            val response = authorisedRestApiService.declineAudioCall(params)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    fun declineCall(params: HashMap<String, String>): Flow<ApiResponse<ResponseBody>> = flow {
        emit(ApiResponse.Loading)
        val result = try {
            val response = authorisedRestApiService.declineCall(params)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    /**
     * Synchronous helper used for both signing and chat message encryption. It throws on an
     * unusable key or IV instead of returning an error, so callers that run it outside a flow pass
     * that exception straight to whoever called them.
     */
    fun encrypt(
        plaintext: String,
        aes_key: String,
        aes_iv: String,
        isGroup: Boolean
    ): Pair<String, Boolean> {
        // AES in CBC mode with PKCS5 padding pads the plaintext up to the next multiple of 16
        // bytes, so a 13-digit millisecond timestamp (13 bytes) becomes 16 bytes of ciphertext and
        // a 16-byte plaintext becomes 32.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The key is the string's UTF-8 bytes, and AES accepts only 16, 24 or 32 of them, so a
        // 16-character ASCII key selects AES-128 while a 15-character one makes cipher.init throw
        // InvalidKeyException.
        val keySpec = SecretKeySpec(aes_key.toByteArray(), "AES")
        // The IV must encode to exactly 16 bytes, otherwise init throws
        // InvalidAlgorithmParameterException.
        val ivSpec = IvParameterSpec(aes_iv.toByteArray())

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

        // toByteArray uses UTF-8, so a character outside ASCII counts as several bytes toward
        // padding: a 10-character text with one two-byte character encrypts 11 bytes into one
        // 16-byte block.
        val encryptedBytes = cipher.doFinal(plaintext.toByteArray())
        // Base64.DEFAULT wraps at 76 characters and ends with a newline, so 16 cipher bytes become
        // 24 characters plus a trailing line break, and that break stays in the value that is sent
        // or nested in JSON.
        val base64Encoded = Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
        // isGroup plays no part in the encryption; it is returned unchanged so callers can write
        // it into is_backup_key next to the ciphertext it belongs to.
        return Pair(base64Encoded, isGroup)
    }

    fun downloadAudio(audioUrl: String, localFile: String):
            Flow<ApiResponse<String>> = flow {
        emit(ApiResponse.Loading)
        val result: ApiResponse<String> = try {
            // downloaderService returns a Retrofit Response here rather than a bare body, so a
            // non-2xx status does not throw; it shows up below as a null body.
            val response = downloaderService.downloadAudio(audioUrl)
            // Save to local file; a missing body is reported as an error
            val inputStream: InputStream? = response.body()?.byteStream()
            if (inputStream != null) {
                // use closes the network stream and then the file even if copying fails partway,
                // in which case the bytes already written stay at localFile while the flow emits
                // Error. FileOutputStream truncates, so an older file at that path is replaced.
                inputStream.use { input ->
                    FileOutputStream(localFile).use { output ->
                        input.copyTo(output, 4096)
                        output.flush()
                    }
                }
            } else {
                // Wrapping the response in HttpException lets parseErrorBody read its error body,
                // so a 404 that carries a JSON error payload reaches the consumer with the
                // server's message instead of the generic fallback.
                throw HttpException(response)
            }
            // Success carries the path that was passed in, not the audio bytes; consumers read the
            // audio back from that path.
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

    /**
     * The map allows null values; how they are serialized is up to the service method.
     */
    fun endTrivia(params: HashMap<String, Any?>): Flow<ApiResponse<ResponseBody>> = flow {
        // Emit loading state
        emit(ApiResponse.Loading)

        val result: ApiResponse<ResponseBody> = try {
            val response = authorisedRestApiService.endTrivia(params)
            ApiResponse.Success(response) // Wrap in ApiResponse.Success
        } catch (e: Throwable) {
            Log.e("TAG", "endTrivia: " + e.message)
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    fun declineTriviaInvite(params: HashMap<String, String>): Flow<ApiResponse<ResponseBody>> = flow {
        // Emit loading state
        emit(ApiResponse.Loading)

        val result: ApiResponse<ResponseBody> = try {
            val response = authorisedRestApiService.declineTriviaInvite(params)
            ApiResponse.Success(response) // Wrap in ApiResponse.Success
        } catch (e: Throwable) {
            Log.e("TAG", "declineTriviaInvite: " + e.message)
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    /**
     * Takes a parameter map, unlike deactivateAccount above.
     */
    fun deleteAccount(params: HashMap<String, String>): Flow<ApiResponse<ResponseBody>> = flow {
        // Emit loading state
        emit(ApiResponse.Loading)

        val result: ApiResponse<ResponseBody> = try {
            val response = authorisedRestApiService.deleteAccount(params)
            ApiResponse.Success(response) // Wrap in ApiResponse.Success
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(result)
    }

    /**
     * Here the emits sit inside try and catch rather than after them; collectors still see Loading
     * and then one Success or Error.
     */
    fun fetchPubnubToken(): Flow<ApiResponse<PubnubToken>> = flow {
        emit(ApiResponse.Loading)
        try {
            val response = authorisedRestApiService.fetchPubnubToken()
            emit(ApiResponse.Success(response))
        } catch (e: Throwable) {
            emit(ApiResponse.Error(parseErrorBody(e)))
        }
    }

    /**
     * Resource-typed: the error carries the raw throwable and skips parseErrorBody, so nothing is
     * reported through UiUtils and no server message is parsed.
     */
    fun getApplicationFields(): Flow<Resource<ApplicationFields>> = flow {
        emit(Resource.Loading())
        emit(try {
            Resource.Success(
                data = authorisedRestApiService.getApplicationFields()
            )
        } catch (e: Throwable) {
            Resource.Error(throwable = e)
        })
    }

    fun getCashfreeOrderId(params: HashMap<String, String>): Flow<ApiResponse<CashFreeResponse>> =
        flow {
            emit(ApiResponse.Loading)
            emit(
                try {
                    val response = authorisedRestApiService.getCashfreeOrderId(params)
                    ApiResponse.Success(response)
                } catch (e: Throwable) {
                    ApiResponse.Error(parseErrorBody(e))
                }
            )
        }

    fun getCombinedMatches(params: HashMap<String, String>): Flow<ApiResponse<CombinedMatchesResponse>> =
        flow {
            emit(ApiResponse.Loading)
            emit(
                try {
                    val response = authorisedRestApiService.getCombinedMatches(params)
                    ApiResponse.Success(response)
                } catch (e: Throwable) {
                    ApiResponse.Error(parseErrorBody(e))
                }
            )
        }

    /**
     * Also Resource-typed, so consumers receive the throwable itself after the message is logged.
     */
    fun getCommunities(params: HashMap<String, String>): Flow<Resource<CommunityListResponse>> =
        flow {
            emit(Resource.Loading())
            emit(
                try {
                    val response = authorisedRestApiService.getCommunities(params)
                    Resource.Success(response)
                } catch (e: Throwable) {
                    Log.e("TAG", "getCombinedMatches: ${e.message}")
                    Resource.Error(throwable = e)
                }
            )
        }

    fun getFirebaseAuthToken(): Flow<ApiResponse<String>> = flow {
        emit(ApiResponse.Loading)

        val response = try {
            val response = authorisedRestApiService.getFirebaseToken()
            // Only the firebase_token field is kept. If it is missing, get returns null and the
            // call throws NullPointerException; a JSON null value throws
            // UnsupportedOperationException. Either way the catch produces the Unknown Error
            // fallback.
            ApiResponse.Success(response["firebase_token"].asString)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }


    /**
     * Unlike the other subscription calls, its map takes values of any type, not only strings.
     */
    fun checkMandateStatus(params: HashMap<String, Any>): Flow<ApiResponse<PhonePeMandateResponse>> = flow {
        emit(ApiResponse.Loading)
        val response = try {
            ApiResponse.Success(authorisedRestApiService.checkMandateStatus(params))
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }

    /**
     * This and the next two subscription calls use the same Loading-then-result shape on one line
     * each, and pass the server object on without reading any field of it.
     */
    fun checkMandate(params: HashMap<String, String>): Flow<ApiResponse<JsonObject>> = flow {
        emit(ApiResponse.Loading)
        emit(try { ApiResponse.Success(authorisedRestApiService.checkMandate(params)) } catch (e: Throwable) { ApiResponse.Error(parseErrorBody(e)) })
    }

    fun fetchSubscription(params: HashMap<String, String>): Flow<ApiResponse<JsonObject>> = flow {
        emit(ApiResponse.Loading)
        emit(try { ApiResponse.Success(authorisedRestApiService.fetchSubscription(params)) } catch (e: Throwable) { ApiResponse.Error(parseErrorBody(e)) })
    }

    fun cancelSubscription(params: HashMap<String, String>): Flow<ApiResponse<BaseResponse>> = flow {
        emit(ApiResponse.Loading)
        emit(try { ApiResponse.Success(authorisedRestApiService.cancelSubscription(params)) } catch (e: Throwable) { ApiResponse.Error(parseErrorBody(e)) })
    }

    /**
     * The coordinate map is built when the method is called, so every collection of the returned
     * flow sends the position of that moment, even if it is collected later or more than once.
     */
    fun getFormattedLocation(location: Location): Flow<ApiResponse<FormattedAddress>> {
        val jsonObject = hashMapOf<String, String>()

        // Coordinates are sent as Double.toString text: 12.9716 stays "12.9716", but a value below
        // 0.001 in magnitude, such as 0.0001, is written as "1.0E-4".
        jsonObject["latitude"] = location.latitude.toString()
        jsonObject["longitude"] = location.longitude.toString()
        return flow {
            emit(ApiResponse.Loading)

            val response = try {
                val response = authorisedRestApiService.getFormattedLocation(params = jsonObject)
                ApiResponse.Success(response)
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }
    }

    fun getImagePrompts(): Flow<ApiResponse<ImagePrompts>> = flow {
        emit(ApiResponse.Loading)

        val response = try {
            val response = authorisedRestApiService.getImagePrompts()
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            Log.e("TAG", "getImagePrompts: "+e.message )
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }

    /**
     * Same response type as getLikesList but sends no parameters.
     */
    fun getInvitesAndLikesList(): Flow<ApiResponse<InvitesResponse>> = flow {
        emit(ApiResponse.Loading)

        val response = try {
            val response = authorisedRestApiService.getInvitesAndLikesList()
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }

    fun getLikesList(params: HashMap<String, String>): Flow<ApiResponse<InvitesResponse>> = flow {
        emit(ApiResponse.Loading)

        val response = try {
            val response = authorisedRestApiService.getLikesList(params)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }

    fun getLinkedConnections(params: HashMap<String, String>): Flow<ApiResponse<ActiveLinkedUsers>> = flow {
        emit(ApiResponse.Loading)
        emit(try {
            ApiResponse.Success(data = authorisedRestApiService.getLinkedConnection(params = params))
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        })
    }


    fun getMatches(params: HashMap<String, String>): Flow<ApiResponse<Conversations>> = flow {
        emit(ApiResponse.Loading)
        emit(try {
            ApiResponse.Success(data = authorisedRestApiService.getMatches(params = params))
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        })
    }

    fun getOwnInfo(): Flow<ApiResponse<OwnInfo>> = flow {
        emit(ApiResponse.Loading)
        emit(try {
            ApiResponse.Success(data = authorisedRestApiService.getOwnInfo())
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        })
    }

    fun getPassedUsers(params: HashMap<String, String>): Flow<ApiResponse<RecentPassResponse>> = flow {
        emit(ApiResponse.Loading)
        emit(try {
            ApiResponse.Success(data = authorisedRestApiService.getPassedUsers(params = params))
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        })
    }

    /**
     * Goes through unAuthorisedRestApiService, as sendLoginSession, sendOtp and verifyOtp do,
     * rather than the authorised service.
     */
    fun getPhoneCodes(): Flow<ApiResponse<PhoneCodeResponse>> = flow {
        emit(ApiResponse.Loading)
        emit(try {
            ApiResponse.Success(data = unAuthorisedRestApiService.getPhoneCodes())
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        })
    }

    /**
     * InappropriateImageResponse is also what uploadPhotos sends back up and what
     * reUploadImageInappropriate returns.
     */
    fun getPhotos(): Flow<ApiResponse<InappropriateImageResponse>> = flow {
        emit(ApiResponse.Loading)
        emit(try {
            ApiResponse.Success(data = authorisedRestApiService.getPhotos())
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        })
    }

    fun getProfiles(
        isSearch: Boolean,
        statusArray: HashMap<String, Any>
    ): Flow<ApiResponse<DiscoverResponse>> {
        // isSearch becomes paginate_list, so true sends "1" and false sends "0". That map is built
        // at call time, while statusArray is the caller's map, read only when the flow is
        // collected.
        var list = if (isSearch) "1" else "0"

        val params = hashMapOf<String, String>()
        params["paginate_list"] = list

        return flow {
            emit(ApiResponse.Loading)
            val response = try {
                ApiResponse.Success(authorisedRestApiService.getProfiles(params, statusArray))
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }
    }

    fun getRequestedUsers(params: HashMap<String, String>): Flow<ApiResponse<RecentPassResponse>> {
        return flow {
            emit(ApiResponse.Loading)
            val response = try {
                ApiResponse.Success(authorisedRestApiService.getRequestedUsers(params))
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }
    }


    /**
     * Resource-typed like getApplicationFields, so failures keep their throwable and bypass
     * parseErrorBody.
     */
    fun getSafetyTips(): Flow<Resource<SafetyTipResponse>> {
        return flow {
            emit(Resource.Loading())
            val response: Resource<SafetyTipResponse> = try {
                Resource.Success(authorisedRestApiService.getSafetyTips())
            } catch (e: Throwable) {
                Resource.Error(throwable = e)
            }
            emit(response)
        }
    }

    fun getSelectList(params: HashMap<String, Any?>): Flow<ApiResponse<SelectListResponse>> {
        return flow {
            emit(ApiResponse.Loading)
            val response = try {
                ApiResponse.Success(authorisedRestApiService.getSelectList(params))
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }
    }

    fun getSelectSearchList(): Flow<ApiResponse<SelectSearchList>> {
        return flow {
            emit(ApiResponse.Loading)
            val response = try {
                ApiResponse.Success(authorisedRestApiService.getSelectSearchList())
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
            emit(response)
        }
    }

  fun getSelfProfile(): Flow<ApiResponse<SelfProfileResponse>> = flow {
    emit(ApiResponse.Loading)
    val apiResponse =
        try {
          val msg = authorisedRestApiService.getSelfProfile()
          ApiResponse.Success(msg)
        } catch (e: Throwable) {
          Log.e("TAG", "getCombinedMatches: ${e.message}")
          ApiResponse.Error(parseErrorBody(e))
        }

    emit(apiResponse)
  }

  /**
   * countryId is passed straight to the service as an Int; no check is made here.
   */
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

  /**
   * The whole body is delegated: a GetVerifiedCollector built from params and this repository is
   * invoked with the flow's collector, so whatever it emits, and in what order, is what this flow
   * produces.
   */
  fun getVerified(params: HashMap<String, Any>): Flow<Resource<JsonObject>> = flow {
    GetVerifiedCollector(params, this@Repository)(this)
  }

  fun leaveAudioChannel(
      params: HashMap<String, String>
  ): Flow<ApiResponse<ResponseBody>> = flow {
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

  /**
   * Same shape as leaveAudioChannel, but it calls the service's leaveChannel method instead of
   * leaveAudioChannel.
   */
  fun leaveChannel(
      params: HashMap<String, String>
  ): Flow<ApiResponse<ResponseBody>> = flow {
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

    fun logout(): Flow<ApiResponse<ResponseBody>> = flow {
        emit(ApiResponse.Loading)
        emit(
            try {
                val response = authorisedRestApiService.logout()
                ApiResponse.Success(response)
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
        )
    }

    fun likeBackProfile(params: HashMap<String, String>): Flow<ApiResponse<ResponseBody>> =flow{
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

    fun markInvitesAndLikesSeen(): Flow<ApiResponse<ResponseBody>> = flow {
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

    /**
     * refId goes to the service as a single value rather than in a map.
     */
    fun markChatRead(refId: String): Flow<ApiResponse<ResponseBody>> = flow {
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

    fun markAllChatSeen(): Flow<ApiResponse<ResponseBody>> =flow {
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

    /**
     * Paired with unlikeChat further down, which takes the same kind of map and returns a raw
     * body.
     */
    fun likeChat(params: HashMap<String,String>): Flow<ApiResponse<ResponseBody>> =flow {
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

    fun restorePurchase(): Flow<ApiResponse<BaseResponse>> = flow {
        emit(ApiResponse.Loading)
        emit(
            try {
                // Always sends an empty PurchaseList, so the request carries no purchases of its
                // own.
                val restoreListDummy = PurchaseList(emptyList())
                val result = authorisedRestApiService.restoreSubscription(restoreListDummy)

                ApiResponse.Success(result)
            } catch (e: Throwable) {

                val error = parseErrorBody(e)
                ApiResponse.Error(error)
            }
        )
    }

    fun passProfile(
        params: HashMap<String, String>
    ): Flow<ApiResponse<PassProfile>> = flow {

        emit(ApiResponse.Loading)

        emit(
            try {
                ApiResponse.Success(
                    authorisedRestApiService.passProfile(params),
                )
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
        )
    }


    fun passInvite(
        params: HashMap<String, String>
    ): Flow<ApiResponse<ResponseBody>> = flow {

        emit(ApiResponse.Loading)

        emit(
            try {
                ApiResponse.Success(
                    authorisedRestApiService.passInvite(params),
                )
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
        )
    }


    fun reportBlockProfile(
        params: HashMap<String, String>
    ): Flow<ApiResponse<ResponseBody>> = flow {

        emit(ApiResponse.Loading)

        emit(
            try {
                ApiResponse.Success(
                    authorisedRestApiService.reportBlockProfile(params),
                )
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
        )
    }

    /**
     * Takes no arguments and returns the same Setting type as getUserSettings.
     */
    fun resetPreferences(): Flow<ApiResponse<Setting>> = flow {

        emit(ApiResponse.Loading)

        emit(
            try {
                ApiResponse.Success(
                    authorisedRestApiService.resetSetting()
                )
            } catch (e: Throwable) {
                ApiResponse.Error(parseErrorBody(e))
            }
        )
    }


    fun reUploadImageInappropriate(): Flow<Resource<InappropriateImageResponse>> = flow {

        emit(Resource.Loading())

        emit(
            try {
                // Passes the literal text "params" as the only argument, not a map.
                Resource.Success(
                    authorisedRestApiService.reUploadImageInappropriate("params"),
                )
            } catch (e: Throwable) {
                // Resource.Error(null, e) carries no data, only the throwable; parseErrorBody is
                // not called.
                Resource.Error(null, e)
            }
        )
    }

    /**
     * saveSelfProfile and updateProfile both send a Profile, but to different service methods and
     * with different result types.
     */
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

    fun saveTriviaResults(params: HashMap<String, Any>): Flow<ApiResponse<ResponseBody>> {
        return flow {
            emit(ApiResponse.Loading)
            val response: ApiResponse<ResponseBody> = try {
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

    fun saveImagePrompts(params: HashMap<String, String>): Flow<ApiResponse<ResponseBody>> {
        return flow {
            emit(ApiResponse.Loading)
            val response: ApiResponse<ResponseBody> = try {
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
        // Read once when the method is called, so if the flow is collected again after the map's
        // message has been replaced with ciphertext, the original text is encrypted again rather
        // than the ciphertext.
        val originalMessage = params["message"]
        return flow {
            emit(ApiResponse.Loading)
            val response = try {
                // A map with no message key fails here with NullPointerException inside the try,
                // so the flow emits the Unknown Error fallback instead of throwing.
                var message = originalMessage!!
                // Encryption is decided at collection time by EventLogger's static switch; when it
                // is off, the message goes out as typed and this method adds no is_backup_key
                // entry.
                if (EventLogger.isEncryptionEnabled()) {
                    // Unlike the signing callers, this encrypt runs inside the try, so an unusable
                    // key or IV becomes an Error emission rather than an exception thrown from
                    // sendChatMessage.
                    val (msg, algorithm) = encrypt(
                        plaintext = message,
                        aes_key = Constants.AESKeys.AES_128_KEY,
                        aes_iv = Constants.AESKeys.AES_IV,
                        isGroup = isBackupKey
                    )
                    message = msg
                    params["is_backup_key"] = algorithm.toString()
                }
                // Writes into the caller's map, so after collection that map holds what was sent,
                // ciphertext included.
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

    // First message of a conversation and later ones go to different endpoints.
    fun sendChatMessage(isFirstMessage: Boolean, params: HashMap<String, String>): Flow<ApiResponse<FirstMessageRespondse>> =
        flow { SendChatMessageCollector(isFirstMessage, this@Repository, params)(this) }

    /**
     * Everything except the network call runs as soon as this method is called: the timestamp is
     * taken, encrypted and signed at once. A flow collected later therefore still carries the
     * earlier time, and an encrypt failure is thrown to the caller rather than emitted.
     */
    fun sendLoginSession(aes_key: String, aes_iv: String, backupKey: Boolean): Flow<Resource<ResponseBody>> {
        val deviceType = "android"

        // Milliseconds since the epoch as decimal text; a 13-digit value encrypts into a single
        // 16-byte block.
        val time_ = Date().time.toString()
        // Destructuring keeps only the ciphertext; the flag comes back again from the second
        // encrypt below.
        val (encryptedPayload) = encrypt(
            time_,
            aes_key,
            aes_iv,
            backupKey
        )
        // hashMapOf builds a HashMap, so Gson writes these keys in hash order rather than the
        // order shown, and the signature covers exactly that serialized text, with the trailing
        // newline of the encrypted time escaped inside it.
        val loginParams = hashMapOf(
            "time" to encryptedPayload,
            "device_id" to eventLogger.userId,
            "device_type" to deviceType
        )
        // The login parameters are serialized to JSON and encrypted again to form the signature.
        val signedValue = encrypt(
            Gson().toJson(loginParams),
            aes_key,
            aes_iv,
            backupKey
        )
        // component1 and component2 are the same values that destructuring would give. The second
        // is the backupKey argument handed back, so is_backup_key always matches the flag used for
        // both encryptions.
        val signature = signedValue.component1()
        val isBackupKey = signedValue.component2()

        // Only these three fields are posted; the device id and time reach the server only inside
        // the encrypted signature.
        val params = HashMap<String, String>().apply {
            put("login_type", "phone_number")
            put("signature_v1", signature)
            put("is_backup_key", "$isBackupKey")
        }

        return flow {
            emit(Resource.Loading())
            val response: Resource<ResponseBody> = try {
                // The raw ResponseBody is wrapped in Resource, and a failure keeps its throwable
                // without going through parseErrorBody.
                val response = unAuthorisedRestApiService.postSession(params)
                Resource.Success(response)
            } catch (e: Throwable) {
                Resource.Error(throwable = e)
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

    fun sendOtp(
        params: HashMap<String, Any?>,
        aes_key: String,
        aes_iv: String,
        enableLogs: Boolean
    ): Flow<ApiResponse<SendOtpResponse>> {
        // If phone_number is present, its value is used as it is, even when null. Otherwise
        // phone_code and mobile_number are joined through toString, so "+1" and "5550100" give
        // "+15550100", and a missing mobile_number gives "+1null".
        val number = when (params.containsKey("phone_number")) {
            true -> params["phone_number"]
            false -> params["phone_code"].toString() + params["mobile_number"].toString()
        }
        // enableLogs is passed as encrypt's flag, so it comes back as the second value and ends up
        // as is_backup_key below.
        val time = encrypt(
            Date().time.toString(),
            aes_key,
            aes_iv,
            enableLogs
        ).first

        // Signs eventLogger.deviceId, whereas sendLoginSession and uploadAudio sign
        // eventLogger.userId. If the chosen number is null, Gson's default setting drops the
        // combined_number key from the JSON.
        val map: HashMap<String, Any?> =
            hashMapOf("time" to time, "device_id" to eventLogger.deviceId, "device_type" to "android", "combined_number" to number)
        val encTime = encrypt(
            Gson().toJson(map),
            aes_key,
            aes_iv,
            enableLogs
        )

        // The signature fields are added to the caller's params map at call time, so that map
        // changes even if the returned flow is never collected.
        params["signature_v1"] = encTime.first
        params["is_backup_key"] = encTime.second.toString()

        return flow {
            emit(ApiResponse.Loading)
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

    /**
     * Returns AcceptTriviaRequest, the same type as acceptTriviaInvite, rather than the
     * SendTriviaRequest returned by sendTriviaInvite.
     */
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

    /**
     * Audio and video calls both return VideoCallResponse; only the service method differs.
     */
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

    fun toggleAudioCall(conversationId: Int): Flow<ApiResponse<ResponseBody>> = flow {
        emit(ApiResponse.Loading)
        val result: ApiResponse<ResponseBody> = try {
            val response = authorisedRestApiService.toggleAudioCall(conversationId)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            val error = parseErrorBody(e)
            ApiResponse.Error(error)
        }
        emit(result)
    }

    /**
     * Sends no parameters; the flag being toggled is not passed from here.
     */
    fun toggleHideFirstName(): Flow<ApiResponse<ResponseBody>> = flow {
        emit(ApiResponse.Loading)
        val result: ApiResponse<ResponseBody> = try {
            val response = authorisedRestApiService.toggleHideFirstName()
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            Log.e("TAG", "hideName: " + e.message)
            val error = parseErrorBody(e)
            ApiResponse.Error(error)
        }
        emit(result)
    }

    fun toggleVideoCall(conversationId: Int): Flow<ApiResponse<ResponseBody>> = flow {
        emit(ApiResponse.Loading)
        val result: ApiResponse<ResponseBody> = try {
            val response = authorisedRestApiService.toggleVideo(conversationId)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            val error = parseErrorBody(e)
            ApiResponse.Error(error)
        }
        emit(result)
    }

    fun unlikeChat(params: HashMap<String, String>): Flow<ApiResponse<ResponseBody>> = flow {
        emit(ApiResponse.Loading)
        val result: ApiResponse<ResponseBody> = try {
            val response = authorisedRestApiService.unlikeChat(params)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            val error = parseErrorBody(e)
            ApiResponse.Error(error)
        }
        emit(result)
    }

    fun unmatchProfile(params: HashMap<String, String>): Flow<ApiResponse<ResponseBody>> = flow {
        emit(ApiResponse.Loading)
        val result: ApiResponse<ResponseBody> = try {
            val response = authorisedRestApiService.unmatchProfile(params)
            ApiResponse.Success(response)
        } catch (e: Throwable) {
            val error = parseErrorBody(e)
            ApiResponse.Error(error)
        }
        emit(result)
    }

    fun updateAdjust(params: HashMap<String, String>): Flow<ApiResponse<ResponseBody>> = flow {
        emit(ApiResponse.Loading)
        // The emits sit inside try and catch; the order is still Loading and then one result.
        try {
            val response = authorisedRestApiService.updateAdjust(params)
            emit(ApiResponse.Success(response))
        } catch (e: Throwable) {
            val error = parseErrorBody(e)
            emit(ApiResponse.Error(error))
        }
    }

    // Wraps authorised API calls as flows that emit a loading state and then a success or error result.
    fun updateFirebaseToken(params: HashMap<String, String>) = flow {
        // The return type is inferred from these emissions; errors use Resource.Error(null, e) and
        // skip parseErrorBody.
        emit(Resource.Loading())
        try {
            val result = authorisedRestApiService.updateFirebaseToken(
                params
            )
            emit(Resource.Success(result))
        } catch (e: Throwable) {
            Log.e("TAG", "getCombinedMatches: " + e.message)
            emit(Resource.Error(null, e))
        }
    }

    fun updateLocation(location: Location): Flow<ApiResponse<FormattedAddress>> {
        // The string templates give the same text as toString in getFormattedLocation, so both
        // location endpoints see identically formatted coordinates, built at call time.
        val locationHashMap = HashMap<String, String>().apply {
            put("latitude", "${location.latitude}")
            put("longitude", "${location.longitude}")
        }

        return flow {
            emit(ApiResponse.Loading)
            try {
                val result = authorisedRestApiService.updateLocation(locationHashMap)
                emit(ApiResponse.Success(result))
            } catch (e: Throwable) {
                emit(ApiResponse.Error(parseErrorBody(e)))
            }
        }
    }

    /**
     * No declared return type; it is inferred from the ApiResponse values emitted below.
     */
    fun updateProfile(profile: Profile) = flow {
        emit(ApiResponse.Loading)
        try {
            val result = authorisedRestApiService.updateProfile(
                profile
            )
            emit(ApiResponse.Success(result))
        } catch (e: Throwable) {
            emit(ApiResponse.Error(parseErrorBody(e)))
        }
    }

    /**
     * Values may be of any type; the map is passed on unchanged and read at collection time.
     */
    fun updateSettings(params: HashMap<String, Any>) = flow {
        emit(ApiResponse.Loading)
        try {
            val result = authorisedRestApiService.updateSettings(
                params
            )
            emit(ApiResponse.Success(result))
        } catch (e: Throwable) {
            emit(ApiResponse.Error(parseErrorBody(e)))
        }
    }


    fun updateVoicePrompt(params: HashMap<String, Any>): Flow<ApiResponse<JsonObject>> {
        return flow {
            emit(ApiResponse.Loading)
            try {
                val result = authorisedRestApiService.updateVoicePrompt(
                    params
                )
                emit(ApiResponse.Success(result))
            } catch (e: Throwable) {
                emit(ApiResponse.Error(parseErrorBody(e)))
            }
        }
    }

    /**
     * Unlike sendOtp, nothing is signed or added here; params go out exactly as given.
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

    /**
     * The request body is itself an InappropriateImageResponse, the same type getPhotos returns.
     */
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
        // Arguments are passed by position, so z_priority becomes isBackUp and isStatusOnline
        // becomes isImageCropped in uploadImageFlow.
        return uploadImageFlow(
            imageUploadParams,
            this,
            aes_key,
            aes_iv,
            z_priority,
            isStatusOnline
        )
    }

    /**
     * Like getVerified, the body is delegated to an UploadImageCollector invoked with the flow's
     * collector; the repository parameter receives this instance from uploadImage.
     */
    private fun uploadImageFlow(
        params: HashMap<String, Any>, repository: Repository, aesKey: String, aesIv: String,
        isBackUp: Boolean, isImageCropped: Boolean
    ): Flow<ApiResponse<HashMap<String, Any>>> =
        flow { UploadImageCollector(params, repository, aesKey, aesIv, isBackUp, isImageCropped)(this) }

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
            isGroup = z_priority
        ).first
        // Signs with userId, as sendLoginSession does.
        val device_id = eventLogger.userId
        // audio_name puts the same file name into the signature that the upload part below uses as
        // its filename.
        val map = hashMapOf(
            "time" to encrypted_time,
            "device_id" to device_id,
            "device_type" to "android",
            "audio_name" to audioFile.name
        )
        // asRequestBody reads the file only when the request is written, so the file must still
        // exist when the flow is collected, not just when this method runs.
        val body = "audio/*".toMediaType().let { audioFile.asRequestBody(it) }
        val json = Gson().toJson(map)
        val signature = encrypt(json, aes_key, aes_iv, isGroup = z_priority)

        val builder = MultipartBody.Builder()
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
                // Only the list of parts goes to the service; requestBody serves here just to
                // assemble them.
                val response = authorisedRestApiService.uploadAudio(requestBody.parts)
                // An HTTP success with status false still counts as an error. The plain Throwable
                // is no HttpException, so parseErrorBody returns the Unknown Error fallback, and
                // the "Something went wrong" text never reaches the consumer.
                if (response.status)
                    emit(ApiResponse.Success(response))
                else
                    emit(ApiResponse.Error(parseErrorBody(Throwable("Something went wrong"))))
            } catch (e: Throwable) {
                emit(ApiResponse.Error(parseErrorBody(e)))
            }

        }
    }

    /**
     * Each value is a nullable list of IceBreaker, so a key can map to null; the map is passed
     * through unchanged.
     */
    fun updateWrittenPrompt(params: HashMap<String, List<IceBreaker>?>): Flow<ApiResponse<JsonObject>> =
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
