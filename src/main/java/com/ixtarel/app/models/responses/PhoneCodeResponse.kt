/*
 * Receives the phonecodes array as ItemValues through Gson and exposes it read-only. It is null if
 * the key is absent.
 */
package com.ixtarel.app.models.responses

import com.ixtarel.app.models.entities.ItemValues
import com.google.gson.annotations.SerializedName

class PhoneCodeResponse {
    @field:SerializedName("phonecodes") var phoneCodes: ArrayList<ItemValues>? = null

    val phoneCodesList: ArrayList<ItemValues>? get() = phoneCodes
}
