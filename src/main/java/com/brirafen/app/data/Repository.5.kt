package com.brirafen.app.data

import android.location.Location
import android.util.Log
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.InvitesResponse
import com.brirafen.app.data.response.home.edit_profile.ImagePrompts
import com.brirafen.app.data.response.onboarding.FormattedAddress
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each method returns a cold flow that emits Loading and then exactly one Success or Error. The
 * request runs only when the flow is collected, and again on every new collection.
 */
@Singleton
class Repository @Inject constructor(private val authorisedRestApiService: AuthorisedRestApiService) {





    fun getFirebaseAuthToken(): Flow<ApiResponse<String>> = flow {
        emit(ApiResponse.Loading)

        val response = try {
            val response = authorisedRestApiService.getFirebaseToken()
            // A missing or non-string firebase_token throws inside the try, so it reaches the
            // collector as Error, not as a crash.
            ApiResponse.Success(response["firebase_token"].asString)
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        }
        emit(response)
    }


    fun getFormattedLocation(location: Location): Flow<ApiResponse<FormattedAddress>> {
        // The map is filled when this is called, not when the flow is collected. Later changes to
        // the Location do not reach the request.
        val jsonObject = hashMapOf<String, String>()

        // Coordinates are sent as decimal strings, e.g. "12.97".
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




}
