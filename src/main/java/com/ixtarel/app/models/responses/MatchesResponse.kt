package com.ixtarel.app.models.responses

import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.MatchesModel
import com.google.gson.annotations.SerializedName as vr3

class MatchesResponse {
    @field:vr3("messages") var messages: ArrayList<MatchesModel>? = null
    @field:vr3("report_options") var reportOptions: ArrayList<ItemValues>? = null
    /**
     * Holds the "totalPages" value despite the property name; 0 when that key is absent.
     */
    @field:vr3("totalPages") var totalMessages: Int = 0

    fun getMatchesMessages(): ArrayList<MatchesModel>? = messages

    fun getMatchesReportOptions(): ArrayList<ItemValues>? = reportOptions

    fun getTotalmessages(): Int = totalMessages
}
