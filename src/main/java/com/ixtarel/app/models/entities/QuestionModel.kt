/*
 * Holds one question with its id and hint, filled from JSON by Gson or passed between Android
 * components as a Parcelable. writeToParcel packs the three values into one string array, and the
 * Parcel constructor unpacks them in the same order, so both must change together.
 */
package com.ixtarel.app.models.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class QuestionModel(
    @SerializedName("question_id")
    var question_id: Int,

    @SerializedName("question")
    var question: String?,

    @SerializedName("hint")
    var hint: String?
) : Parcelable, Serializable {

    /**
     * Starts from placeholder values, then reads the array, which must be three long as written.
     * The first entry must parse as an Int or toInt throws; for example, "12" gives question_id
     * 12.
     */
    constructor(parcel: Parcel) : this(0, null, null) {
        val data = arrayOfNulls<String>(3)
        parcel.readStringArray(data)
        question_id = data[0]!!.toInt()
        question = data[1]
        hint = data[2]
    }

    var questionId: Int
        get() = question_id
        set(value) {
            question_id = value
        }

    var qHint: String?
        get() = hint
        set(value) {
            hint = value
        }

    fun getquestion(): String? {
        return question
    }

    fun setquestion(question: String?) {
        this.question = question
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringArray(
            arrayOf(
                question_id.toString(),
                question,
                hint
            )
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionModel> =
            object : Parcelable.Creator<QuestionModel> {
                override fun createFromParcel(parcel: Parcel): QuestionModel {
                    return QuestionModel(parcel)
                }

                override fun newArray(size: Int): Array<QuestionModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
