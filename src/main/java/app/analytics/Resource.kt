/*
 * Wraps a value with a load status; Loading and Error may carry partial data, Error also carries
 * its throwable, and Success requires data.
 */
package app.analytics

sealed class Resource<T>(val status: Status, val data: T? = null, val error: Throwable? = null) {
    enum class Status {
        ERROR,
        LOADING,
        SUCCESS
    }

    class Loading<T>(data: T? = null) : Resource<T>(Status.LOADING, data)
    class Success<T>(data: T) : Resource<T>(Status.SUCCESS, data)
    class Error<T>(data: T? = null, throwable: Throwable) : Resource<T>(Status.ERROR, data, throwable)
}
