/*
 * Parses message_list into SafetyTip items, plus a header string. safetyList and safetyHeader only
 * read them back.
 */
package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName

class SafetyTipsResponse {
    @field:SerializedName("message_list") var messageList: ArrayList<SafetyTip>? = null
    @field:SerializedName("header") var header: String? = null

    val safetyList: ArrayList<SafetyTip>? get() = messageList

    val safetyHeader: String? get() = header
}
