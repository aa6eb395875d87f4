/*
 * One perk's long and short texts, with flags telling which tiers include it.
 */
package com.brirafen.app.data.response.subscriptions

data class Perks(
    val text: String? = null,
    val short_text_one: String? = null,
    val short_text_two: String? = null,
    val is_plus: Boolean = false,
    val is_premium: Boolean = false,
    val is_select: Boolean = false
)
