package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName as vr3

/**
 * Every field is nullable; an absent key leaves null, not an empty string.
 */
class SafetyTip {
    @field:vr3("message") var message: String? = null
    @field:vr3("title") var title: String? = null
    @field:vr3("type") var type: String? = null

    fun getSafetyMessage(): String? = message

    fun getSafetyTitle(): String? = title

    fun getSafetyType(): String? = type
}
