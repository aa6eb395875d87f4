/*
 * Gson model that pairs a title with a list of message strings; each stays null when its JSON key
 * is absent.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class TitleMessageArray {
    @SerializedName("title")
    var title : String? = null
    @SerializedName("message")
    var message: ArrayList<String>? = null

    fun gettitle(): String? {
        return title
    }
    fun getMessage_2(): List<String>? {
        return message
    }
}
