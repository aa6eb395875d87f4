/*
 * Token, channel name and app id for joining a call, each nullable.
 */
package com.brirafen.app.data.response.home

data class VideoCallResponse(
    val token: String? = null,
    val channel_name: String? = null,
    val app_id: String? = null
)
