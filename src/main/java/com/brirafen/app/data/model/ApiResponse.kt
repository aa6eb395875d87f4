package com.brirafen.app.data.model

/** One answer of a Repository flow: Loading first, then exactly one Success or Error. */
sealed class ApiResponse<out T> {
    object Loading : ApiResponse<Nothing>()
    data class Success<out T>(val data: T) : ApiResponse<T>()
    data class Error(val errorResponse: ErrorResponse) : ApiResponse<Nothing>()
}
