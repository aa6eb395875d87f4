package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName as vr3

class SafetyTipsResponse {
    /**
     * The tips list and header are independent; either may be null.
     */
    @field:vr3("message_list") var messageList: ArrayList<SafetyTip>? = null
    @field:vr3("header") var header: String? = null

    val safetyList: ArrayList<SafetyTip>? get() = messageList

    val safetyHeader: String? get() = header
}
