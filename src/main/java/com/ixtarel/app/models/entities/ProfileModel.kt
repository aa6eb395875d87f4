/*
 * Describes one user profile filled by Gson from JSON and turns it into display values. Photos and
 * icebreakers are read by fixed position in nullable lists, general information supplies name,
 * distance and faith text, and the reply fields choose between an audio reply and a note. Most
 * properties are plain getters or setters over the snake-case fields, so both names share one
 * value. The companion's loaders put an image URL into an ImageView with Picasso, cropped and
 * rounded; two of them also show or hide the view depending on whether a URL is present.
 */
package com.ixtarel.app.models.entities

import android.view.View
import android.widget.ImageView
import com.ixtarel.app.R
import com.google.gson.annotations.SerializedName
import com.squareup.picasso.Picasso
import com.ixtarel.app.utils.FlagEmojiUtils as DisplayUtils
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class ProfileModel {
    @SerializedName(value = "has_received_like")
    var isHas_received_like: Boolean = false

    @SerializedName(value = "general_information")
    var generalInformation: GeneralInformation? = null

    @SerializedName(value = "last_seen")
    var last_seen: String? = null

    @SerializedName(value = "latitude")
    var latitude: Double? = null

    @SerializedName(value = "longitude")
    var longitude: Double? = null

    @SerializedName(value = "has_sent_like")
    var isHas_sent_like: Boolean = false

    /**
     * The JSON key here is has_sent_request, exposed through isHasSentMessage.
     */
    @SerializedName(value = "has_sent_request")
    var isHas_sent_message: Boolean = false

    @SerializedName(value = "has_passed")
    var isHas_passed: Boolean = false

    @SerializedName(value = "reply_id")
    var reply_id: Int = 0

    @SerializedName(value = "reply_message")
    var reply_message: String? = null

    @SerializedName(value = "profile_subtext")
    var profile_subtext: String? = null

    @SerializedName(value = "work")
    var work: Work? = null

    @SerializedName(value = "first_name")
    var first_name: String? = null

    @SerializedName(value = "is_verified")
    var isIs_verified: Boolean = false

    @SerializedName(value = "is_connected")
    var isIs_connected: Boolean = false

    @SerializedName(value = "avatar")
    var avatar: String? = null

    @SerializedName(value = "photos")
    var photoList: ArrayList<Photo>? = null

    @SerializedName(value = "audio_note_url")
    var audio_note_url: String? = null

    @SerializedName(value = "icebreakers")
    var icebreakers: ArrayList<Icebreaker>? = null

    @SerializedName(value = "invitation_type")
    var invitation_type: String? = null

    val audioNoteUrl: String?
        get() = audio_note_url

    val invitationType: String?
        get() = invitation_type

    val lastSeen: String?
        get() = last_seen

    val profileAvatar: String?
        get() = avatar

    val profileIcebreakers: ArrayList<Icebreaker>?
        get() = icebreakers

    var profileLatitude: Double?
        get() = latitude
        set(value) {
            latitude = value
        }

    var profileLongitude: Double?
        get() = longitude
        set(value) {
            longitude = value
        }

    var profilePhotoList: ArrayList<Photo>?
        get() = photoList
        set(value) {
            photoList = value
        }

    val profileSubtext: String?
        get() = profile_subtext

    var profileWork: Work?
        get() = work
        set(value) {
            work = value
        }

    val replyId: Int
        get() = reply_id

    val isHasPassed: Boolean
        get() = isHas_passed

    val isHasReceivedLike: Boolean
        get() = isHas_received_like

    val isHasSentLike: Boolean
        get() = isHas_sent_like

    var isHasSentMessage: Boolean
        get() = isHas_sent_message
        set(value) {
            isHas_sent_message = value
        }

    val isIsConnected: Boolean
        get() = isIs_connected

    val isIsVerified: Boolean
        get() = isIs_verified

    fun setIceBreakers(icebreakers: ArrayList<Icebreaker>) {
        this.icebreakers = icebreakers
    }

    /**
     * Empty when generalInformation is null; once it is set, locationString must be non-null or
     * the !! throws.
     */
    val distance: String
        get() = if (generalInformation != null) generalInformation!!.locationString!! else ""

    /**
     * Needs generalInformation set; a first name X with location text "5 km" gives "X", a line
     * break, then "5 km".
     */
    val firstImageText: String
        get() = generalInformation!!.gIFirstName + "\n" + distance

    /**
     * Throws while generalInformation is null, and likesFirstName and profileBelowName go through
     * it.
     */
    val profileGeneralInformation: GeneralInformation
        get() = generalInformation!!

    fun setProfileGeneralInformation(generalInformation: GeneralInformation?) {
        this.generalInformation = generalInformation
    }

    /**
     * Uses the top-level first_name and only reaches into general information when that is null.
     */
    val likesFirstName: String?
        get() = if (first_name != null) first_name else profileGeneralInformation.gIFirstName

    /**
     * Joins the distance and faith text with a bullet character that has a space on each side.
     */
    fun profileBelowName(): String {
        return distance + " \u2022 " + profileGeneralInformation.faithString
    }

    val replyMessage: String
        get() = if (reply_message != null) reply_message!! else ""

    /**
     * Position 0, or null when the list is null or empty; the second and third getters need sizes
     * above 1 and 2 for positions 1 and 2.
     */
    val firstIcebreaker: Icebreaker?
        get() {
            if (icebreakers != null && icebreakers!!.size > 0) {
                return icebreakers!![0]
            }
            return null
        }

    val secondIcebreaker: Icebreaker?
        get() {
            if (icebreakers != null && icebreakers!!.size > 1) {
                return icebreakers!![1]
            }
            return null
        }

    val thirdIcebreaker: Icebreaker?
        get() {
            if (icebreakers != null && icebreakers!!.size > 2) {
                return icebreakers!![2]
            }
            return null
        }

    /**
     * The four image getters read profilePhoto at positions 0 to 3; with two photos, firstImage
     * and secondImage return URLs while thirdImage and fourthImage return null.
     */
    val firstImage: String?
        get() {
            if (photoList != null && !photoList!!.isEmpty()) {
                return photoList!![0].profilePhoto
            }
            return null
        }

    val secondImage: String?
        get() {
            if (photoList != null && !photoList!!.isEmpty()) {
                if (photoList!!.size > 1) {
                    return photoList!![1].profilePhoto
                }
            }
            return null
        }

    val thirdImage: String?
        get() {
            if (photoList != null && !photoList!!.isEmpty()) {
                if (photoList!!.size > 2) {
                    return photoList!![2].profilePhoto
                }
            }
            return null
        }

    val fourthImage: String?
        get() {
            if (photoList != null && !photoList!!.isEmpty()) {
                if (photoList!!.size > 3) {
                    return photoList!![3].profilePhoto
                }
            }
            return null
        }

    /**
     * Falls back to the first photo only when avatar is null; an empty avatar string is returned
     * as is.
     */
    val likeReceivedAvatar: String?
        get() {
            return avatar ?: firstImage
        }

    /**
     * A positive reply_id marks a reply and the audio URL decides its kind: with reply_id 5 this
     * is true only when audio_note_url is set, and hasNote covers the null case. Both are false
     * for reply_id 0 or below.
     */
    fun hasAudioReply() : Boolean{
        return reply_id > 0 && audio_note_url != null
    }
    fun hasNote() : Boolean {
        return reply_id > 0 && audio_note_url == null
    }
    companion object {
        @JvmStatic
        fun loadImage(view: ImageView, imageViewUrl: String?) {
            // A null or empty URL sets the view to GONE so it takes no layout space; otherwise the
            // view is made visible before loading.
            if (imageViewUrl != null && imageViewUrl.isNotEmpty()) {
                view.visibility = View.VISIBLE
                // Radius 15 is converted against this view's context and matches the radius-15
                // placeholder shown while loading.
                val cornerRadius = DisplayUtils.instance.dpToPx(view.context, 15)
                // centerCrop with fit scales to the view's measured size, then the corners are
                // rounded with zero margin.
                Picasso.get()
                    .load(imageViewUrl)
                    .centerCrop()
                    .fit()
                    .placeholder(R.drawable.background_image_radius_15)
                    .transform(RoundedCornersTransformation(cornerRadius, 0))
                    .into(view)
            } else {
                view.visibility = View.GONE
            }
        }

        @JvmStatic
        fun loadImageFirst(view: ImageView, imageViewUrl: String?) {
            // Same flow as loadImage, but with radius 27 and its matching placeholder.
            if (imageViewUrl != null && imageViewUrl.isNotEmpty()) {
                view.visibility = View.VISIBLE
                val cornerRadius = DisplayUtils.instance.dpToPx(view.context, 27)
                Picasso.get()
                    .load(imageViewUrl)
                    .centerCrop()
                    .fit()
                    .placeholder(R.drawable.background_image_radius_27)
                    .transform(RoundedCornersTransformation(cornerRadius, 0))
                    .into(view)
            } else {
                view.visibility = View.GONE
            }
        }

        // Unlike loadImage, leaves the view's visibility untouched
        @JvmStatic
        fun loadImageLike(view: ImageView, imageViewUrl: String?) {
            // Without a URL nothing is loaded, so the view keeps any image it already shows.
            if (imageViewUrl != null && imageViewUrl.isNotEmpty()) {
                val cornerRadius = DisplayUtils.instance.dpToPx(view.context, 15)
                Picasso.get()
                    .load(imageViewUrl)
                    .centerCrop()
                    .fit()
                    .placeholder(R.drawable.background_image_radius_15)
                    .transform(RoundedCornersTransformation(cornerRadius, 0))
                    .into(view)
            }
        }
    }


}
