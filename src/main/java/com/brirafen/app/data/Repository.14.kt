package com.brirafen.app.data

import android.location.Location
import android.util.Log
import app.analytics.Resource
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.onboarding.FormattedAddress
import com.brirafen.app.data.response.onboarding.UpdateProfileResponse
import f.g.e.s
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import m.m0

// Wraps authorised API calls as flows that emit a loading state and then a success or error result.
class Repository @Inject constructor(
    private val authorisedRestApiService: AuthorisedRestApiService,
) {
    fun updateFirebaseToken(params: HashMap<String, String>) = flow {
        emit(Resource.Loading())
        try {
            val result = authorisedRestApiService.updateFirebaseToken(
                params
            )
            emit(Resource.Success(result))
        } catch (e: Throwable) {
            Log.e("TAG", "getCombinedMatches: " + e.message)
            // Unlike the ApiResponse calls, this passes the raw throwable and no data instead of a
            // parsed error body.
            emit(Resource.Error(null, e))
        }
    }

    fun updateLocation(location: Location): Flow<ApiResponse<FormattedAddress>> {
        // This map is built when updateLocation is called, so every collection resends these same
        // coordinates. Doubles go through toString, so 12.5 becomes "12.5" but 0.0001 becomes
        // "1.0E-4".
        val locationHashMap = HashMap<String, String>().apply {
            put("latitude", "${location.latitude}")
            put("longitude", "${location.longitude}")
        }

        // Cold flow: no request is made until it is collected, and each collector sends its own
        // request.
        return flow {
            // Loading is always emitted before the request, so collectors see it before either
            // outcome.
            emit(ApiResponse.Loading)
            try {
                val result = authorisedRestApiService.updateLocation(locationHashMap)
                emit(ApiResponse.Success(result))
            } catch (e: Throwable) {
                // Failures become an Error emission instead of being rethrown to the collector.
                emit(ApiResponse.Error(parseErrorBody(e)))
            }
        }
    }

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


    fun updateVoicePrompt(params: HashMap<String, Any>): Flow<ApiResponse<s>> {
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
}
