package com.brirafen.app.data.response.home

import com.brirafen.app.data.model.Profile

data class RecentPassResponse(
    val users: ArrayList<Profile> = ArrayList(),
    val total_pages: Int = 0
)
