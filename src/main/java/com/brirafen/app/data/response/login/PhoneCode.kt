package com.brirafen.app.data.response.login

data class PhoneCode(
    val id: Int = 0,
    val name: String? = null,
    val code: String? = null,
    val country_short_name: String? = null
)
