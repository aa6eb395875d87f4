package com.brirafen.app.data.response.login

data class VerifyOtpResponse(
    val auth_token: String? = null,
    val profile_state: String? = null,
    val application_stage: String? = null,
    val id: Int = 0,
    val ref: String? = null,
    val first_name: String? = null,
    val avatar: String? = null,
    val percentage_profile_complete: Int = 0,
    val show_weekly: Boolean = false,
    val verification_status: String? = null,
    val has_premium_subscription: Boolean = false,
    val has_select_subscription: Boolean = false,
    val has_plus_subscription: Boolean = false,
    val zendesk_url: String? = null,
    val use_firebase_face_recognition: Boolean = false,
    val use_presigned_url: Boolean = false,
    val image_upload_api: String? = null,
    val selfie_verification_allowed: Boolean = false,
    val selfie_verification_message: String? = null,
    val selfie_gesture: String? = null,
    val instagram_reel_webpage_url: String? = null,
    val can_make_audio_call: Boolean = false,
    val can_make_video_call: Boolean = false,
    val can_play_trivia: Boolean = false,
    val attempts_left: Int = 0
)
