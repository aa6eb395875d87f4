package com.brirafen.app.data.model

/**
 * The server's error body (`message`); one parsed from a body came from the backend, so its
 * message is shown.
 */
data class ErrorResponse(
    val error: String? = null,
    val message: String? = null,
    val is_backend_error: Boolean = true
) {
    @JvmName("isBackendError")
    fun is_backend_error() = is_backend_error
}
