/*
 * Holds a token string, a stage string and a string-to-string map from request_params; cFStage,
 * cfRtoken and requestParams return those fields unchanged, the map without copying.
 */
package com.ixtarel.app.models.responses

import java.util.HashMap

import com.google.gson.annotations.SerializedName

class CashFreeResponse {
    @SerializedName("cftoken")
    var cftoken: String? = null

    @SerializedName("stage")
    var stage: String? = null

    val cFStage: String?
        get() = stage

    val cfRtoken: String?
        get() = cftoken

    @SerializedName("request_params")
    var request_params: HashMap<String, String>? = null

    val requestParams: HashMap<String, String>?
        get() = request_params
}
