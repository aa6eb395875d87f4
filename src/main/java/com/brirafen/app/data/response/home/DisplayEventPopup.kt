/*
 * Describes an event popup with titles, date, location, order URL and two button labels.
 */
package com.brirafen.app.data.response.home

/**
 * Every field defaults to an empty string, so it can be built with no arguments.
 */
data class DisplayEventPopup(
    val order_url: String = "",
    val sub_title: String = "",
    val event_title: String = "",
    val date: String = "",
    val location: String = "",
    val button_text_1: String ="",
    val button_text_2: String=""
)
