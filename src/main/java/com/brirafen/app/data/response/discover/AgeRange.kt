package com.brirafen.app.data.response.discover

data class AgeRange(
    var max: Int = 0,
    var min: Int = 0
)
