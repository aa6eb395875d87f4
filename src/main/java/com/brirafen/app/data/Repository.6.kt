package com.brirafen.app.data

import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.api.UnAuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.OwnInfo
import com.brirafen.app.data.response.home.RecentPassResponse
import com.brirafen.app.data.response.home.chat.ActiveLinkedUsers
import com.brirafen.app.data.response.home.chat.Conversations
import com.brirafen.app.data.response.imageInappropriate.InappropriateImageResponse
import com.brirafen.app.data.response.login.PhoneCodeResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each function returns a cold flow, so the request runs again on every collect. A collector
 * always sees Loading first, then exactly one Success or Error. Any Throwable from the call is
 * turned into Error through parseErrorBody instead of ending the flow.
 */
class Repository(
    private val unAuthorisedRestApiService: UnAuthorisedRestApiService,
    internal val authorisedRestApiService: AuthorisedRestApiService
) {

    fun getLinkedConnections(params: HashMap<String, String>): Flow<ApiResponse<ActiveLinkedUsers>> = flow {
        emit(ApiResponse.Loading)
        // The try sits inside emit so that one value is emitted whether the call returns or
        // throws.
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
     * This is the only request made through the unauthorised service. All the others use the
     * authorised one.
     */
    fun getPhoneCodes(): Flow<ApiResponse<PhoneCodeResponse>> = flow {
        emit(ApiResponse.Loading)
        emit(try {
            ApiResponse.Success(data = unAuthorisedRestApiService.getPhoneCodes())
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        })
    }

    fun getPhotos(): Flow<ApiResponse<InappropriateImageResponse>> = flow {
        emit(ApiResponse.Loading)
        emit(try {
            ApiResponse.Success(data = authorisedRestApiService.getPhotos())
        } catch (e: Throwable) {
            ApiResponse.Error(parseErrorBody(e))
        })
    }

}
