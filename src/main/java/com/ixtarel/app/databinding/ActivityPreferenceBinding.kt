/*
 * Looks up every preference row of activity_preference at construction and exposes each one as a
 * row view, a text view and, for some rows, a lock view. Nothing is wired here: clicks, texts and
 * which locks show are all left to the caller.
 */
package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class ActivityPreferenceBinding(private val rootView: View) : ViewBinding {
    val backButton: View = rootView.findViewById(R.id.back_button)
    val resetButton: View = rootView.findViewById(R.id.reset_button)
    /**
     * faithRow and languageRow have no lock field, and the text view declared after languageRow is
     * named speaksRightText.
     */
    val faithRow: View = rootView.findViewById(R.id.faith_row)
    val faithRightText: TextView = rootView.findViewById(R.id.faith_right_text)
    val languageRow: View = rootView.findViewById(R.id.language_row)
    val speaksRightText: TextView = rootView.findViewById(R.id.speaks_right_text)
    /**
     * From status through experience, each group declares a Row, a RightText view and a LockIcon
     * view, in that order.
     */
    val statusRow: View = rootView.findViewById(R.id.status_row)
    val statusRightText: TextView = rootView.findViewById(R.id.status_right_text)
    val statusLockIcon: View = rootView.findViewById(R.id.status_lock_icon)
    val smokingRow: View = rootView.findViewById(R.id.smoking_row)
    val smokingRightText: TextView = rootView.findViewById(R.id.smoking_right_text)
    val smokingLockIcon: View = rootView.findViewById(R.id.smoking_lock_icon)
    val drinkingRow: View = rootView.findViewById(R.id.drinking_row)
    val drinkingRightText: TextView = rootView.findViewById(R.id.drinking_right_text)
    val drinkingLockIcon: View = rootView.findViewById(R.id.drinking_lock_icon)
    val industryRow: View = rootView.findViewById(R.id.industry_row)
    val industryRightText: TextView = rootView.findViewById(R.id.industry_right_text)
    val industryLockIcon: View = rootView.findViewById(R.id.industry_lock_icon)
    val qualificationRow: View = rootView.findViewById(R.id.qualification_row)
    val qualificationRightText: TextView = rootView.findViewById(R.id.qualification_right_text)
    val qualificationLockIcon: View = rootView.findViewById(R.id.qualification_lock_icon)
    val experienceRow: View = rootView.findViewById(R.id.experience_row)
    val experienceRightText: TextView = rootView.findViewById(R.id.experience_right_text)
    val experienceLockIcon: View = rootView.findViewById(R.id.experience_lock_icon)
    /**
     * The height group names its views heightText and heightLock instead of following the
     * RightText and LockIcon pattern.
     */
    val heightRow: View = rootView.findViewById(R.id.height_row)
    val heightText: TextView = rootView.findViewById(R.id.height_text)
    val heightLock: View = rootView.findViewById(R.id.height_lock)
    /**
     * age and distance each have a row and a text view but no lock view.
     */
    val ageRow: View = rootView.findViewById(R.id.age_row)
    val ageText: TextView = rootView.findViewById(R.id.age_text)
    val distanceRow: View = rootView.findViewById(R.id.distance_row)
    val distanceText: TextView = rootView.findViewById(R.id.distance_text)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityPreferenceBinding(inflater.inflate(R.layout.activity_preference, null))
    }
}
