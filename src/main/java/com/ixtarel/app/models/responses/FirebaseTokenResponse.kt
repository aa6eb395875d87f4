/*
 * Wraps a single token string read from firebase_token; firebaseToken returns it unchanged.
 */
package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName

class FirebaseTokenResponse {
    @SerializedName("firebase_token")
    var firebase_token: String? = null

    val firebaseToken: String?
        get() = firebase_token
}
