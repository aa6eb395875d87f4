/*
 * Holds the signed-in user's own profile summary as Gson maps it from JSON: identity fields,
 * subscription and popup flags, and counters for likes, notes, invitations and connections. The
 * increase and reduce methods change a counter by one in place. The two-number refreshInviteTab
 * copies new invite counts in, while the OwnInfo overload only reports whether the counts differ.
 * Display helpers derive their values from the stored fields: total_Invites_count sums two
 * counters, getNotesLeftString caps the shown notes count, and showWarningIcon combines profile
 * completeness with the verification check in canVerifySelfie.
 */
package com.ixtarel.app.models.entities

import com.ixtarel.app.models.enums.ProfileVerifyState
import com.google.gson.annotations.SerializedName

class OwnInfo {
    @SerializedName("has_subscription")
    private var hasSubscription: Boolean = false

    @SerializedName("show_buy_extra_invites_popup")
    private var showBuyExtraInvitesPopup: Boolean = false

    @SerializedName("show_notes_left")
    private var showNotesLeft: Boolean = false

    @SerializedName("age")
    var age: Int = 0

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("daily_likes_left")
    var daily_likes_left: Int = 0

    @SerializedName("faith_name")
    var faith_name: String? = null

    @SerializedName("first_name")
    var first_name: String? = null

    @SerializedName("gender")
    var gender: String? = null

    @SerializedName("likes_received_count")
    var likes_received_count: Int = 0

    @SerializedName("notes_left")
    var notes_left: Int = 0

    @SerializedName("pending_invitations_count")
    var pending_invitations_count: Int = 0

    @SerializedName("percentage_profile_complete")
    var percentage_profile_complete: Int = 0

    @SerializedName("profile_state")
    var profile_state: String? = null

    @SerializedName("ref")
    var ref: String? = null

    @SerializedName("total_connections_count")
    var total_connections_count: Int = 0

    @SerializedName("verification_status")
    var verification_status: String? = null

    fun setHas_subscription(has_subscription: Boolean) {
        this.hasSubscription = has_subscription
    }

    fun setShow_buy_extra_invites_popup(show_buy_extra_invites_popup: Boolean) {
        this.showBuyExtraInvitesPopup  = show_buy_extra_invites_popup
    }

    fun setShow_notes_left(show_notes_left: Boolean) {
        this.showNotesLeft  = show_notes_left!!
    }

    fun setOwnInfoAvatar(OwnInfoAvatar: String?) {
        avatar = OwnInfoAvatar
    }

    /**
     * Reads the count through the totalConnectionsCount getter and writes the backing field, so 4
     * becomes 5.
     */
    fun   increaseMatchesCount() {
        total_connections_count  = totalConnectionsCount + 1
    }

    /**
     * Subtracts one with no lower bound, so a count of 0 becomes -1. reduceLikesReceivedCount,
     * reduceMatchesCount, reduceNotesLeft and reducePendingInvitationsCount behave the same way on
     * their own counters.
     */
    fun  reduceDailyLikesLeft() {
        daily_likes_left =  getDailyLikesLeft() -1
    }

    fun reduceLikesReceivedCount() {
        likes_received_count = getLikesReceivedCount() -1
    }

    fun setTotalConnectionsCount(total_connections_count: Int) {
        this.total_connections_count  = total_connections_count!!
    }

    fun reduceMatchesCount() {
        total_connections_count = totalConnectionsCount -1
    }

    fun reduceNotesLeft() {
        notes_left = getNotesLeft() -1
    }

    fun reducePendingInvitationsCount() {
        pending_invitations_count = getPendingInvitationsCount() -1
    }

    /**
     * Assigns both counts when either one differs and then returns true. For example, stored
     * counts of 3 likes and 2 invitations with arguments 3 and 5 get both fields assigned and
     * return true, while arguments 3 and 2 change nothing and return false.
     */
    fun refreshInviteTab(likes_received_count: Int, pending_invitations_count: Int) : Boolean{
        var z = false
        if (this.likes_received_count != likes_received_count || this.pending_invitations_count != pending_invitations_count) {

            this.likes_received_count = likes_received_count!!
            this.pending_invitations_count = pending_invitations_count!!
            z = true
        }
        return z
    }

    /**
     * Compares the other object's likes received and pending invitations with this object's and
     * returns true if either differs. Unlike the two-number overload, it leaves this object's
     * counts unchanged.
     */
    fun refreshInviteTab(ownInfo: OwnInfo): Boolean {
        var z: Boolean = false
        if (ownInfo.getLikesReceivedCount() != this.likes_received_count || ownInfo.getPendingInvitationsCount() != this.pending_invitations_count) {
            z = true
        }
        return z
    }

    val isHas_subscription: Boolean get() {
        return hasSubscription
    }

    val isHasSubscription: Boolean get() {
        return hasSubscription
    }

    fun isShow_buy_extra_invites_popup(): Boolean {
        return showBuyExtraInvitesPopup
    }

    val isShowBuyExtraInvitesPopup: Boolean get() {
        return showBuyExtraInvitesPopup
    }

    fun isShow_notes_left(): Boolean {
        return showNotesLeft
    }

    fun isShowNotesLeft(): Boolean {
        return showNotesLeft
    }


    val totalConnectionsCount: Int get() {
        return total_connections_count
    }

    /**
     * Sum of likes received and pending invitations; for example, 3 and 2 give 5.
     */
    val total_Invites_count: Int get() {
        return likes_received_count + pending_invitations_count
    }

    fun getDailyLikesLeft(): Int {
        return daily_likes_left
    }

    val faithName: String? get() {
        return faith_name
    }

    fun getFirstName(): String? {
        return first_name
    }

    fun getLikesReceivedCount(): Int {
        return likes_received_count
    }

    fun getNotesLeft(): Int {
        return notes_left
    }

    /**
     * Values above 99 show as "99+", so 100 gives "99+". Anything else, including 99, 0 or a
     * negative count left by reduceNotesLeft, shows as its decimal digits, such as "99" or "-1".
     */
    fun getNotesLeftString() : String{
        var str = ""
        str = if (notes_left!! > 99) {
            val sb = StringBuilder()
            sb.append("")
            sb.append("99+")
            sb.toString()

        } else {
            val sb2 = StringBuilder()
            sb2.append("")
            sb2.append(notes_left!!)
            sb2.toString()
        }

        return str
    }

    val ownInfoAge: Int get() {
        return age!!
    }

    val ownInfoAvatar: String? get() {
        return avatar
    }

    val ownInfoGender: String? get() {
        return gender
    }

    val ownInfoRef: String? get() {
        return  ref
    }

    fun getPendingInvitationsCount(): Int {
        return pending_invitations_count
    }

    val percentageProfileComplete: Int get() {
        return percentage_profile_complete
    }

    val profileState: String? get() {
        return profile_state
    }

    val verificationStatus: String? get() {
        return  verification_status
    }

    /**
     * True when the profile is under 100 percent complete or canVerifySelfie holds. For example,
     * 100 percent with status "not_verified" still returns true, while 100 percent with any other
     * status returns false.
     */
    fun showWarningIcon() : Boolean {
        return (percentageProfileComplete?:-1) < 100 || canVerifySelfie()
    }

    /**
     * Matches verification_status exactly, case included, against the name of the
     * ProfileVerifyState.not_verified constant. A null status gives false.
     */
    fun canVerifySelfie() : Boolean {

        return (verificationStatus?.equals(ProfileVerifyState.not_verified.name)?:false)
    }
}
