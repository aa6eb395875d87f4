/*
 * Maps numeric HTTP-style status codes to enum constants, some of which carry a user-facing
 * message. getStatusCode looks a number up in a fixed when table and returns UNKNOWN_ERROR for
 * anything it does not match, including null.
 */
package com.ixtarel.app.models.enums

/**
 * code and message are var, so changing them on a constant changes them for every user of that
 * constant. message defaults to null unless a constant supplies one.
 */
enum class StatusCode(var code: Int, var message: String? = null) {
    OK(200),
    REDIRECT(302),
    BAD_REQUEST(400),
    UNAUTHORISED(401, "You are not authorised"),

    FORBIDDEN(403),
    NOT_FOUND(404),
    METHOD_NOT_ALLOWED(405),
    UNPROCESSABLE_ENTITY(422),
    INTERNAL_SERVER_ERROR(500, "Something went wrong. Contact Example Team"),
    BAD_GATEWAY(502),
    SERVICE_UNAVAILABLE(503),
    UNKNOWN_ERROR(520),
    NETWORK_FAILURE(511, "Network Failure");




    companion object {

        fun getStatusCode(integer: Int?): StatusCode? {
            when(integer){
                500 -> return StatusCode.INTERNAL_SERVER_ERROR
                401 -> return StatusCode.UNAUTHORISED
                200 -> return StatusCode.OK
                302 -> return StatusCode.REDIRECT
                400 -> return StatusCode.BAD_REQUEST
                403 -> return StatusCode.FORBIDDEN
                404 -> return StatusCode.NOT_FOUND
                405 -> return StatusCode.METHOD_NOT_ALLOWED
                422 -> return StatusCode.UNPROCESSABLE_ENTITY
                502 -> return StatusCode.BAD_GATEWAY
                503 -> return StatusCode.SERVICE_UNAVAILABLE
                511 -> return StatusCode.NETWORK_FAILURE

            }
            // This branch is reached for null and for every unlisted number; for example, both 418
            // and 520 give UNKNOWN_ERROR, whose code is 520. The nullable return type is never
            // null here.
            return StatusCode.UNKNOWN_ERROR
        }
    }

}
