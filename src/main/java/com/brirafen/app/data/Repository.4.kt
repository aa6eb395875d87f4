package com.brirafen.app.data

import android.util.Log
import app.analytics.Resource
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.ErrorResponse
import com.brirafen.app.data.model.applicationFields.ApplicationFields
import com.brirafen.app.data.response.home.CommunityListResponse
import com.brirafen.app.data.response.home.chat.CombinedMatchesResponse
import com.brirafen.app.data.response.pubnub.PubnubToken
import com.brirafen.app.data.response.subscriptions.CashFreeResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each method returns a cold flow. Nothing is requested until it is collected, and every new
 * collection repeats the request.
 */
class Repository(
    private val authorisedRestApiService: AuthorisedRestApiService
) {

    /**
     * Any Throwable thrown by the request is turned into an Error emission rather than ending the
     * flow with an exception.
     */
    fun fetchPubnubToken(): Flow<ApiResponse<PubnubToken>> = flow {
        emit(ApiResponse.Loading)
        try {
            val response = authorisedRestApiService.fetchPubnubToken()
            emit(ApiResponse.Success(response))
        } catch (e: Throwable) {
            emit(ApiResponse.Error(e.parseErrorBody()))
        }
    }

    /**
     * This emits exactly two values: Loading, then Success or Error. Resource.Error keeps the raw
     * exception, whereas the ApiResponse methods pass it through parseErrorBody.
     */
    fun getApplicationFields(): Flow<Resource<ApplicationFields>> = flow {
        emit(Resource.Loading())
        // The emit is outside the try, so only a failure of the request itself becomes an Error.
        emit(try {
            Resource.Success(
                data = authorisedRestApiService.getApplicationFields()
            )
        } catch (e: Throwable) {
            Resource.Error(exception = e)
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
                    ApiResponse.Error(exception = e.parseErrorBody())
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
                    ApiResponse.Error(exception = e.parseErrorBody())
                }
            )
        }

    fun getCommunities(params: HashMap<String, String>): Flow<Resource<CommunityListResponse>> =
        flow {
            emit(Resource.Loading())
            emit(
                try {
                    val response = authorisedRestApiService.getCommunities(params)
                    Resource.Success(response)
                } catch (e: Throwable) {
                    Log.e("TAG", "getCombinedMatches: ${e.message}")
                    Resource.Error(exception = e)
                }
            )
        }

}
