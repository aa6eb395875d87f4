package com.brirafen.app.data.response.home

import com.brirafen.app.data.model.Profile

data class ProfileResponse(
    val user: Profile? = null
)
