package com.brirafen.app.data.response.select

import com.google.gson.annotations.SerializedName

/** The filters the server applied to a Select list, and how many are set. */
data class SearchFilters(
    val age_from: Int = 0,
    val age_to: Int = 0,
    val min_height: Int = 0,
    val max_height: Int = 0,
    val faith_id: Int = 0,
    val country_id: Int = 0,
    val state_id: Int = 0,
    val relationship_status_id: Int = 0,
    @SerializedName("search_count") val searchCount: Int = 0
)
