/*
 * A user's profile as the server sends and receives it: general details, work, photos, prompts,
 * location, and like, request and pass flags.
 */
package com.brirafen.app.data.model

import com.brirafen.app.data.model.profile.OldWorkV1
import com.brirafen.app.data.response.discover.GeneralInformation

/**
 * The var fields can be changed in place, for example before saveSelfProfile or updateProfile; the
 * val fields stay as parsed.
 */
data class Profile(
    var general_information: GeneralInformation = GeneralInformation(),
    var partial_work: PartialWork? = null,
    var old_work_v1: OldWorkV1? = null,
    var photos: List<Image> = ArrayList(),
    var icebreakers: MutableList<IceBreaker>? = null,
    var audio_prompt: AudioPrompt? = null,
    val display_new_tag: Boolean = false,
    val is_verified: Boolean = false,
    val has_sent_like: Boolean = false,
    val has_received_like: Boolean = false,
    val has_sent_request: Boolean = false,
    val has_passed: Boolean = false,
    val reply_id: Int = 0,
    val request_object: RequestObject? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var work: Work? = null,
    val discover_profile_order: MutableList<String>? = null,
    val userDistanceandfaith: String = "",
    val avatar: String? = null,
    val last_seen_window: String? = null
)
