package com.brirafen.app.data.response.select

data class SearchFilters(
    val search_filters: SearchFilter = SearchFilter(),
    val search_count: Int = 0
)
