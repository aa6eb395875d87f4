/*
 * The list of country phone codes, empty by default.
 */
package com.brirafen.app.data.response.login

data class PhoneCodeResponse(
    val codes: List<PhoneCode> = ArrayList()
)
