package com.brirafen.app.data

import app.analytics.Resource
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.BaseResponse
import com.brirafen.app.data.model.PurchaseList
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.data.response.home.PassProfile
import com.brirafen.app.data.response.imageInappropriate.InappropriateImageResponse
import java.util.HashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import m.m0

/**
 * Each method returns a cold flow, so every collection sends a new request. A collection emits
 * Loading first, then exactly one Success or Error.
 */
class Repository(
    private val authorisedRestApiService: AuthorisedRestApiService,
) {


    /**
     * Failures from the call are caught and emitted as Error, so the flow completes normally
     * rather than throwing to the collector.
     */
    fun restorePurchase(): Flow<ApiResponse<BaseResponse>> = flow {
        emit(ApiResponse.Loading)
        emit(
            try {
                // The restore request always sends a PurchaseList built from an empty list.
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
    ): Flow<ApiResponse<m0>> = flow {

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
    ): Flow<ApiResponse<m0>> = flow {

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


    /**
     * This method emits Resource rather than ApiResponse, so collectors handle a different result
     * type here.
     */
    fun reUploadImageInappropriate(): Flow<Resource<InappropriateImageResponse>> = flow {

        emit(Resource.Loading())

        emit(
            try {
                Resource.Success(
                    authorisedRestApiService.reUploadImageInappropriate("params"),
                )
            } catch (e: Throwable) {
                // The error carries no data and keeps the raw throwable; parseErrorBody is not
                // applied here.
                Resource.Error(null, e)
            }
        )
    }



}
