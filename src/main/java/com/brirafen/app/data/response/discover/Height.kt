package com.brirafen.app.data.response.discover

data class Height(
    var max: Int = 0,
    var min: Int = 0
)
