/*
 * Holds one item of SafetyTipsResponse's message_list: message, title and type strings set by
 * Gson. Plain getters return them, each null when missing.
 */
package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName

class SafetyTip {
    @field:SerializedName("message") var message: String? = null
    @field:SerializedName("title") var title: String? = null
    @field:SerializedName("type") var type: String? = null

    fun getSafetyMessage(): String? = message

    fun getSafetyTitle(): String? = title

    fun getSafetyType(): String? = type
}
