/*
 * Models a profile's general details as Gson reads them, mostly lookup values of type ItemValues
 * plus plain strings and numbers. The ...String getters turn each lookup into its itemName or an
 * empty string. The summary getters such as faithAndCommunityString, generalInfoFull and
 * firstNameAndAgeString join those results into display text. Height and date formatting are
 * handed to FlagEmojiUtils. The gI-prefixed properties and get/set functions read and write the
 * same backing fields, and the ones returning Int use !! so they throw when the field is null.
 */
package com.ixtarel.app.models.entities

import com.ixtarel.app.utils.FlagEmojiUtils
import com.google.gson.annotations.SerializedName

class GeneralInformation : BaseEntity() {
    @SerializedName("ref")
    var ref: String? = null

    @SerializedName("first_name")
    var firstName: String? = null

    /**
     * Filled from the JSON key language; motherTongueString reads its itemName.
     */
    @SerializedName("language")
    var motherTongue: ItemValues? = null

    @SerializedName("height")
    var height: Int? = null

    @SerializedName("community")
    var community: ItemValues? = null

    @SerializedName("kid")
    var kid: ItemValues? = null

    @SerializedName("diet")
    var diet: ItemValues? = null

    @SerializedName("pet")
    var pet: ItemValues? = null

    @SerializedName("smoking")
    var smoking: ItemValues? = null

    @SerializedName("drinking")
    var drinking: ItemValues? = null

    /**
     * Filled from the JSON key political_view.
     */
    @SerializedName("political_view")
    var politics: ItemValues? = null

    @SerializedName("faith")
    var faith: ItemValues? = null

    @SerializedName("star")
    var star: ItemValues? = null

    @SerializedName("settle")
    var settle: ItemValues? = null

    @SerializedName("sun_sign")
    var sunSign: ItemValues? = null

    @SerializedName("age")
    var age: Int? = null

    @SerializedName("location")
    var locationModel: LocationModel? = null


    /**
     * Filled from the JSON key relationship_status.
     */
    @SerializedName("relationship_status")
    var maritalStatus: ItemValues? = null


    @SerializedName("gender")
    var gender: String? = null


    @SerializedName("date_of_birth")
    var dateOfBirth: String? = null


    @SerializedName("mobile_number")
    var mobile_number: String? = null


    @SerializedName("email")
    var personalEmail: String? = null


    val mobileNumber: String?
        get() = mobile_number

    /**
     * Empty when faith or its itemName is missing; the getters below that wrap an ItemValues
     * follow the same null-to-empty rule.
     */
    val faithString: String
        get() = if (faith == null || faith!!.itemName == null) "" else faith!!.itemName!!

    val faithAndCommunityString: String
        get() {

            // Without a faith name the result is empty even if a community is set; with faith A
            // and community B it gives "A, B", and with no community just "A".
            if (faith == null || faith!!.itemName == null) {
                return ""
            }
            val community = communityString
            return faith!!.itemName + if (community.length == 0) "" else ", $community"
        }

    val heightString: String
        get() {
            var heightString = ""
            // Only positive heights are formatted; a null, zero or negative height gives an empty
            // string, and any exception from formatHeight is printed and also leaves it empty.
            try {
                if (height != null && height!! > 0) {
                    heightString = FlagEmojiUtils.formatHeight(height!!)

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return heightString
        }

    val sunSignString: String
        get() = if (sunSign == null || sunSign!!.itemName == null) "" else sunSign!!.itemName!!

    val motherTongueString: String
        get() = if (motherTongue == null || motherTongue!!.itemName == null) "" else motherTongue!!.itemName!!

    val maritalStatusString: String
        get() = if (maritalStatus == null || maritalStatus!!.itemName == null) "" else maritalStatus!!.itemName!!

    /**
     * Declared nullable, but returns an empty string when kid or its name is missing; diet,
     * smoking, drinking, pet and politics below behave the same way.
     */
    val kidString: String?
        get() = if (kid == null || kid!!.itemName == null) "" else kid!!.itemName

    val dietString: String?
        get() = if (diet == null || diet!!.itemName == null) "" else diet!!.itemName

    val settleString: String
        get() = if (settle == null || settle!!.itemName == null) "" else settle!!.itemName!!

    val starString: String
        get() = if (star == null || star!!.itemName == null) "" else star!!.itemName!!


    val generalInfoFull: String
        get() {
            val sixelor = " . "
            val s = ""

            // the star part is built but not included in the result
            val starPart = starString + if (starString.isEmpty()) s else sixelor
            // These three parts get a trailing separator only when non-empty, so missing values
            // add nothing to the result.
            val settlePart = settleString + if (settleString.isEmpty()) s else sixelor
            val faithPart = faithString + if (faithString.isEmpty()) s else sixelor
            val communityPart = communityString + if (communityString.isEmpty()) s else sixelor
            // Sun sign, height, mother tongue and marital status are always followed by a
            // separator, even when empty; for example sun sign Leo, no height, Hindi, Single, no
            // settle, faith A and no community gives "Leo .  . Hindi . Single . A . ".
            return sunSignString + sixelor + heightString + sixelor + motherTongueString + sixelor +
                    maritalStatusString + sixelor + settlePart + faithPart + communityPart
        }

    /**
     * Empty when there is no location model; otherwise whatever locationSummary returns.
     */
    val locationString: String?
        get() = if (locationModel != null) locationModel!!.locationSummary else ""

    val locationFull: String?
        get() = if (locationModel != null) locationModel!!.locationFull else ""


    val communityString: String
        get() = if (community == null || community!!.itemName == null) "" else community!!.itemName!!


    /**
     * Throws NullPointerException when height is null, unlike heightString, which falls back to an
     * empty string.
     */
    val giHeight: Int
        get() = height!!

    val smokingString: String?
        get() = if (smoking == null || smoking!!.itemName == null) "" else smoking!!.itemName

    val drinkingString: String?
        get() = if (drinking == null || drinking!!.itemName == null) "" else drinking!!.itemName

    val petString: String?
        get() = if (pet == null || pet!!.itemName == null) "" else pet!!.itemName

    val politicsString: String?
        get() = if (politics == null || politics!!.itemName == null) "" else politics!!.itemName


    /**
     * Needs dateOfBirth to be set; a null value throws before formatDate is called.
     */
    val dateFromString: String
        get() {
            return FlagEmojiUtils.formatDate(dateOfBirth!!)
        }


    /**
     * Pads the age with one space on each side; a null age is printed as " null ".
     */
    val ageString: String
        get() {
            return " $age "
        }

    val likePassName: String
        get() {
            return "$firstName $age"
        }

    /**
     * For first name A and age 30 this gives "A, 30"; a null part is printed as the word null.
     */
    val firstNameAndAgeString: String
        get() {
            return "$firstName, $age"
        }

    /**
     * Throws when age is null.
     */
    fun getGIAge(): Int {
        return age!!
    }

    var gICommunity: ItemValues?
        get() = community
        set(community) {
            this.community = community
        }

    var gIDateOfBirth: String?
        get() = dateOfBirth
        set(dateOfBirth) {
            this.dateOfBirth = dateOfBirth
        }

    /**
     * The get/set function pairs and the gI properties offer the same access in two styles, and
     * both act directly on the fields above.
     */
    fun getGIDiet(): ItemValues? = diet

    fun setGIDiet(diet: ItemValues?) {
        this.diet = diet
    }

    fun getGIDrinking(): ItemValues? = drinking

    fun setGiDrinking(drinking: ItemValues?) {
        this.drinking = drinking
    }

    fun getGIFaith(): ItemValues? = faith

    fun setGiFaith(faith: ItemValues?) {
        this.faith = faith
    }

    var gIFirstName: String?
        get() = firstName
        set(firstName) {
            this.firstName = firstName
        }

    var gIGender: String?
        get() = gender
        set(gender) {
            this.gender = gender
        }

    /**
     * The getter throws on a null height, while the setter only accepts non-null values.
     */
    var gIHeight: Int
        get() = height!!
        set(height) {
            this.height = height
        }

    fun getGIKid(): ItemValues? = kid

    fun setGIKid(kid: ItemValues?) {
        this.kid = kid
    }

    fun getGILocationModel(): LocationModel? = locationModel

    var gIMaritalStatus: ItemValues?
        get() = maritalStatus
        set(maritalStatus) {
            this.maritalStatus = maritalStatus
        }

    var gIMotherTongue: ItemValues?
        get() = motherTongue
        set(motherTongue) {
            this.motherTongue = motherTongue
        }

    var gIPersonalEmail: String?
        get() = personalEmail
        set(personalEmail) {
            this.personalEmail = personalEmail
        }

    fun getGIPet(): ItemValues? = pet

    fun setGIPet(pet: ItemValues?) {
        this.pet = pet
    }

    fun getGIPolitics(): ItemValues? = politics

    fun setGIPolitics(politics: ItemValues?) {
        this.politics = politics
    }

    fun getGIRef(): String? = ref

    var gISettle: ItemValues?
        get() = settle
        set(settle) {
            this.settle = settle
        }

    var gISmoking: ItemValues?
        get() = smoking
        set(smoking) {
            this.smoking = smoking
        }

    /**
     * Reads of star and sun sign go through starString and sunSignString, which return names
     * rather than the ItemValues objects.
     */
    fun setGIStar(star: ItemValues?) {
        this.star = star
    }

    fun setGISunSign(sunSign: ItemValues?) {
        this.sunSign = sunSign
    }


}
