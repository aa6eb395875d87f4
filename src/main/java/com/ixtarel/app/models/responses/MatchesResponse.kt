/*
 * Wraps a Gson-parsed list of MatchesModel messages, the report options and one count. Each getter
 * returns its field as-is, and the lists stay null when their keys are missing.
 */
package com.ixtarel.app.models.responses

import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.MatchesModel
import com.google.gson.annotations.SerializedName

class MatchesResponse {
    @field:SerializedName("messages") var messages: ArrayList<MatchesModel>? = null
    @field:SerializedName("report_options") var reportOptions: ArrayList<ItemValues>? = null
    /**
     * The JSON key is totalPages, so getTotalmessages returns that page count despite its name. It
     * is 0 when the key is absent.
     */
    @field:SerializedName("totalPages") var totalMessages: Int = 0

    fun getMatchesMessages(): ArrayList<MatchesModel>? = messages

    fun getMatchesReportOptions(): ArrayList<ItemValues>? = reportOptions

    fun getTotalmessages(): Int = totalMessages
}
