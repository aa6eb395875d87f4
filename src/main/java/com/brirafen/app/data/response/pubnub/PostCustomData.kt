package com.brirafen.app.data.response.pubnub

import com.google.gson.annotations.SerializedName

/** Channel metadata custom fields as written to PubNub; the users go as JSON strings under user_1/user_2. */
data class PostCustomData(
    val can_start_trivia: Boolean,
    val channel_group_user_1: String,
    val channel_group_user_2: String,
    val channel_url: String,
    val conversation_id: Double,
    val date: String,
    val initiator_id: Double,
    val is_full_connection: Boolean,
    val link_time: String,
    val link_type: String,
    val message: String,
    @SerializedName("user_1") val user_one: String,
    @SerializedName("user_2") val user_two: String
)
