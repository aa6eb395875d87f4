/*
 * Carries a list of safety tip strings, an empty list by default.
 */
package com.brirafen.app.data.response.home

data class SafetyTipResponse(
    val value: List<String> = ArrayList()
)
