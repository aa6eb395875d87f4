package com.brirafen.app.data

import app.analytics.Resource
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.DiscoverResponse
import com.brirafen.app.data.response.home.RecentPassResponse
import com.brirafen.app.data.response.home.SafetyTipResponse
import com.brirafen.app.data.response.select.SelectListResponse
import com.brirafen.app.data.response.subscriptions.select.SelectSearchList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Suppress("UNCHECKED_CAST")
class Repository(private val authorisedRestApiService: AuthorisedRestApiService) {

    fun getProfiles(
        isSearch: Boolean,
        statusArray: HashMap<String, Any>
    ): Flow<ApiResponse<DiscoverResponse>> {
        // Search requests send paginate_list "1" and all others send "0".
        var list = if (isSearch) "1" else "0"

        val params = hashMapOf<String, String>()
        params["paginate_list"] = list

        // The flow is cold, so each collection repeats the request, emitting Loading first and
        // then exactly one Success or Error.
        return flow {
            emit(ApiResponse.Loading)
            // Any throwable from the call becomes an Error value, so collectors see a failure as
            // an emission rather than as a thrown exception.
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
     * Unlike the other calls, this passes the raw throwable through Resource instead of a parsed
     * error body.
     */
    fun getSafetyTips(): Flow<Resource<SafetyTipResponse>> {
        return flow {
            emit(Resource.Loading())
            val response: Resource<SafetyTipResponse> = try {
                Resource.Success(authorisedRestApiService.getSafetyTips())
            } catch (e: Throwable) {
                Resource.Error(errorThrowable = e)
            }
            emit(response)
        }
    }

    fun getSelectList(params: HashMap<String, Any>): Flow<ApiResponse<SelectListResponse>> {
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

}
