package com.ixtarel.app.models.responses

import com.ixtarel.app.models.entities.ItemValues
import com.google.gson.annotations.SerializedName as vr3

class PhoneCodeResponse {
    /**
     * Null, not an empty list, when "phonecodes" is absent.
     */
    @field:vr3("phonecodes") var phoneCodes: ArrayList<ItemValues>? = null

    val phoneCodesList: ArrayList<ItemValues>? get() = phoneCodes
}
