/*
 * Holds one selectable list entry that Gson reads from JSON: an id, a display name, a code, a
 * country short name, open-to-all and selected flags, and an optional nested list of further
 * entries under "communities". The class can be passed between Android components as a Parcelable,
 * but the parcel carries only id and name. writeToParcel packs those two into a two-entry string
 * array, and the Parcel constructor unpacks that array in the same order, so every other field
 * comes back at its default. CREATOR is the hook Android uses to rebuild instances through that
 * constructor.
 */
package com.ixtarel.app.models.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class ItemValues : Parcelable, Serializable {
    @SerializedName("is_open_to_all")

   private var isOpenToAll: Boolean = false

    @SerializedName("is_selected")
    private var isSelected: Boolean = false

    @SerializedName("id")
    var  id: Int? = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("country_short_name")
    var  country_short_name: String? = null


    @SerializedName("code")
     var code: String? = null





        /**
         * Reads the array that writeToParcel wrote, where index 0 holds the id as text. "42"
         * becomes 42, and a null entry leaves id null. Text that is not an integer makes toInt
         * throw NumberFormatException.
         */
        constructor(parcel: Parcel) {

            val fieldArr = arrayOfNulls<String>(2)
            parcel.readStringArray(fieldArr)
            id =  fieldArr[0]?.toInt()
            name =  fieldArr[1]


    }

    fun isIs_open_to_all(): Boolean {
        return isOpenToAll
    }

    fun isIsOpen_to_all(): Boolean {
        return isOpenToAll
    }

    fun setIs_open_to_all(is_open_to_all: Boolean) {
        this.isOpenToAll = is_open_to_all!!
    }

    val isIs_selected: Boolean get() {
        return isSelected
    }

    fun isIsSelected(): Boolean {
        return isSelected
    }

    fun setIs_selected(is_selected: Boolean) {
        this.isSelected = is_selected!!
    }

    fun setIsSelected(is_selected: Boolean) {
        this.isSelected = is_selected
    }
   

    fun getItemCode(): String? {
            return  code
    }

    val itemName: String?
        get() = name

    /**
     * Requires id to be non-null; a null id makes the !! throw NullPointerException.
     */
    fun  getItemsId(): Int {
            return id!!
    }


    fun ItemValues(parcel: Parcel) {
        val fieldArr = arrayOfNulls<String>(2)
        parcel.readStringArray(fieldArr)
        id =   fieldArr[0]?.toInt()
        name =   fieldArr[1]
    }



    override fun writeToParcel(dest: Parcel, p1: Int) {
        // A null id is written as a null string entry.
        val fieldArr =  arrayOf(id?.toString(), name)
        dest.writeStringArray(fieldArr)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getCommunitiesList(): List<ItemValues>? {
        return  communities
    }

    @SerializedName("communities")
    var communities: ArrayList<ItemValues>? = null



    companion object {

        @JvmField
        val  CREATOR: Parcelable.Creator<ItemValues> = object : Parcelable.Creator<ItemValues> {
            override fun createFromParcel(parcel: Parcel): ItemValues {
                return ItemValues(parcel)
            }

            override fun newArray(size: Int): Array<ItemValues?> {
                return arrayOfNulls(size)
            }
        }
    }
}
