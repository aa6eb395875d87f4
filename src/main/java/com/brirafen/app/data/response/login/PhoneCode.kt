/*
 * A country dialing code with its default flag and number length bounds, 10 to 11 unless sent.
 */
package com.brirafen.app.data.response.login

data class PhoneCode(
    val code: String? = null,
    val country_short_name: String? = null,
    val id: Int = 0,
    val is_default: Boolean = false,
    val name: String? = null,
    val min_length: Int = 10,
    val max_length: Int = 11
)
