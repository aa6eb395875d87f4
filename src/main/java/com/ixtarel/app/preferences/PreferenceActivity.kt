/*
 * Shows the user's match preferences from the shared PreferencesModel and lets them be edited,
 * either on MultiSelectActivity for list choices or in range and confirm dialogs for age, height,
 * distance and reset. A dialog's choice goes to PreferencesPresenter, and the View callbacks here
 * write values into the model and redraw the matching text. A subscription flag, cached in
 * PreferenceStore and refreshed by onOwnInfoLoaded, decides which rows open and which show a lock
 * icon. onCreate must set the binding, the presenter and the model before any other method runs,
 * because they all dereference these with !!. On back, the model is published and the change flag
 * is handed to AppApplication.
 */
package com.ixtarel.app.preferences

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ixtarel.app.AppApplication
import com.ixtarel.app.R
import com.ixtarel.app.base.BaseActivity
import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.entities.PreferencesModel
import com.ixtarel.app.models.responses.Height
import com.ixtarel.app.multiselect.MultiSelectActivity
import com.ixtarel.app.databinding.ActivityPreferenceBinding
import com.ixtarel.app.dialogs.ConfirmDialogFragment
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.onboarding.ProgressDialogFragment
import app.analytics.UiUtils as ViewUtils

class PreferenceActivity : BaseActivity(), PreferencesPresenter.View {
    /**
     * Null until onCreate inflates it, and every use is forced with !!, so no method may run
     * before onCreate.
     */
    var binding: ActivityPreferenceBinding? = null
    private var presenter: PreferencesPresenter? = null

    /**
     * Taken from PreferencesModel.instance in onCreate and replaced whole by onPreferencesLoaded.
     * The range callbacks change its nested objects in place, so onBackPressed publishes the
     * edited object.
     */
    private var preferencesModel: PreferencesModel? = null
    /**
     * Gates the height row and six of the multi-select rows, and sets whether their texts or their
     * lock icons are visible.
     */
    private var hasSubscription = false
    /**
     * Set by every edit callback and by onPreferencesLoaded, and never cleared here, so once true
     * it stays true for the activity's life.
     */
    private var hasChanges = false
    /**
     * Kept so hideLoading can dismiss the progress dialog that showLoading last opened.
     */
    private var dialogFragment: ProgressDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreferenceBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        presenter = PreferencesPresenter(this)

        // Read before the update calls below, because updateSummaries and updateHeightText depend
        // on it.
        hasSubscription = PreferenceStore.getInstance().getBoolean("HAS_SUBSCRIPTION", false)
        preferencesModel = PreferencesModel.instance

        // With no model the screen closes at once, since every helper forces preferencesModel with
        // !!.
        if (preferencesModel != null) {
            bindClickListeners()
            updateSummaries()
            updateAgeText()
            updateDistanceText()
            updateHeightText()
        } else {
            finish()
        }
    }

    /**
     * Faith and language pass false and open for everyone, while the other six list rows pass true
     * and need a subscription. Each list is read with !! at click time, so a null list throws
     * instead of opening the screen.
     */
    private fun bindClickListeners() {
        binding!!.faithRow.setOnClickListener {
            val list = preferencesModel!!.faithlist!!
            openMultiSelect(list, "SHOW_FAITH_LIST", "Faith", false)
        }

        binding!!.languageRow.setOnClickListener {
            val list = preferencesModel!!.getlanguages()!!
            openMultiSelect(list, "SHOW_MOTHER_TONGUE_LIST", "Speaks", false)
        }

        binding!!.statusRow.setOnClickListener {
            val list = preferencesModel!!.relationshipStatus!!
            openMultiSelect(list, "SHOW_MARITAL_STATUS", "Status", true)
        }

        binding!!.smokingRow.setOnClickListener {
            val list = preferencesModel!!.getsmoking()!!
            openMultiSelect(list, "SHOW_SMOKING_LIST", "Smoking", true)
        }

        binding!!.drinkingRow.setOnClickListener {
            val list = preferencesModel!!.drinkinglist!!
            openMultiSelect(list, "SHOW_DRINKING_LIST", "Drinking", true)
        }

        binding!!.industryRow.setOnClickListener {
            val list = preferencesModel!!.getindustry()!!
            openMultiSelect(list, "SHOW_INDSUTRY_LIST", "Industry", true)
        }

        binding!!.qualificationRow.setOnClickListener {
            val list = preferencesModel!!.getHighestQualification()!!
            openMultiSelect(list, "SHOW_QUALIFICATION_LIST", "Qualification", true)
        }

        binding!!.experienceRow.setOnClickListener {
            val list = preferencesModel!!.getexperiences()!!
            openMultiSelect(list, "SHOW_YEAR_LIST", "Experience", true)
        }

        binding!!.heightRow.setOnClickListener {
            // Only the dialog rows and the reset button are guarded against double clicks; the
            // multi-select rows are not.
            if (it != null) ViewUtils.preventDoubleClick(it)
            openHeightDialog()
        }

        binding!!.distanceRow.setOnClickListener {
            if (it != null) ViewUtils.preventDoubleClick(it)
            openDistanceDialog()
        }

        binding!!.ageRow.setOnClickListener {
            if (it != null) ViewUtils.preventDoubleClick(it)
            openAgeDialog()
        }

        binding!!.resetButton.setOnClickListener {
            if (it != null) ViewUtils.preventDoubleClick(it)
            openResetDialog()
        }

        binding!!.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * All eight summaries are filled in, but visibility is switched only for the six gated rows,
     * so the faith and speaks texts always show.
     */
    private fun updateSummaries() {
        var list = preferencesModel!!.relationshipStatus
        setSelectionSummary(list, binding!!.statusRightText)

        list = preferencesModel!!.getsmoking()
        setSelectionSummary(list, binding!!.smokingRightText)

        list = preferencesModel!!.drinkinglist
        setSelectionSummary(list, binding!!.drinkingRightText)

        list = preferencesModel!!.getindustry()
        setSelectionSummary(list, binding!!.industryRightText)

        list = preferencesModel!!.getHighestQualification()
        setSelectionSummary(list, binding!!.qualificationRightText)

        list = preferencesModel!!.getexperiences()
        setSelectionSummary(list, binding!!.experienceRightText)

        list = preferencesModel!!.faithlist
        setSelectionSummary(list, binding!!.faithRightText)

        list = preferencesModel!!.getlanguages()
        setSelectionSummary(list, binding!!.speaksRightText)

        binding!!.statusRightText.visibility = if (hasSubscription) View.VISIBLE else View.GONE
        binding!!.smokingRightText.visibility = if (hasSubscription) View.VISIBLE else View.GONE
        binding!!.drinkingRightText.visibility = if (hasSubscription) View.VISIBLE else View.GONE
        binding!!.industryRightText.visibility = if (hasSubscription) View.VISIBLE else View.GONE
        binding!!.qualificationRightText.visibility = if (hasSubscription) View.VISIBLE else View.GONE
        binding!!.experienceRightText.visibility = if (hasSubscription) View.VISIBLE else View.GONE
        binding!!.statusLockIcon.visibility = if (hasSubscription) View.GONE else View.VISIBLE
        binding!!.smokingLockIcon.visibility = if (hasSubscription) View.GONE else View.VISIBLE
        binding!!.drinkingLockIcon.visibility = if (hasSubscription) View.GONE else View.VISIBLE
        binding!!.industryLockIcon.visibility = if (hasSubscription) View.GONE else View.VISIBLE
        binding!!.qualificationLockIcon.visibility = if (hasSubscription) View.GONE else View.VISIBLE
        binding!!.experienceLockIcon.visibility = if (hasSubscription) View.GONE else View.VISIBLE
    }

    // Shows the first selected name, followed by " +N" for the remaining selections
    private fun setSelectionSummary(list: List<ItemValues>?, rightText: TextView) {
        // With no selected item the text stays empty and the TextView is not touched, so it keeps
        // whatever it showed before. Example: selections "A", "B" and "C" give "A +2".
        var text = ""
        var count = 0
        if (list != null) {
            for (item in list) {
                if (item.isIs_selected) {
                    if (count == 0)
                        // The first selected item's name is forced with !!, so a null name throws.
                        text = item.name!!
                    count++
                }
            }
        }

        if (text.isEmpty().not()) {
            if (count > 1) {
                text += " +" + (count - 1)
            }
            rightText.text = text
        }
    }

    fun openHeightDialog() {
        // Height is the only range dialog behind the paywall.
        if (!hasSubscription) {
            showPaywall()
            return
        }

        val dialogFragment = RangePickerDialogFragment()
        // heightrange is forced with !!, whereas updateAgeText checks agerange for null first.
        dialogFragment.setHeightRange(true, preferencesModel!!.heightrange!!.minHeight, preferencesModel!!.heightrange!!.maxHeight)
        dialogFragment.setListener(object : RangePickerDialogFragment.Listener {
            override fun onHeightRangeChanged(min: Int, max: Int) {
                // The choice goes only to the presenter; the model changes only when this
                // activity's own onHeightRangeChanged is called.
                presenter!!.onHeightRangeSelected(min, max)
            }
        })
        dialogFragment.show(supportFragmentManager, "")
    }

    private fun openAgeDialog() {
        val dialogFragment = RangePickerDialogFragment()
        // agerange is forced here even though updateAgeText allows it to be null.
        dialogFragment.setAgeRange(preferencesModel!!.agerange!!.minAge, preferencesModel!!.agerange!!.maxAge)
        dialogFragment.setListener(object : RangePickerDialogFragment.Listener {
            override fun onAgeRangeChanged(min: Int, max: Int) {
                presenter!!.onAgeRangeSelected(min, max)
            }
        })
        dialogFragment.show(supportFragmentManager, "")
    }

    fun openDistanceDialog() {
        val dialogFragment = RangePickerDialogFragment()
        dialogFragment.setDistance(preferencesModel!!.distanceLimit)
        dialogFragment.setDistanceVisible(true)
        dialogFragment.setListener(object : RangePickerDialogFragment.Listener {
            override fun onDistanceChanged(distance: Int) {
                presenter!!.onDistanceSelected(distance)
            }
        })
        // If show throws, the exception is swallowed and no dialog appears.
        try {
            dialogFragment.show(supportFragmentManager, "")
        } catch (e: Exception) {
        }
    }

    private fun updateAgeText() {
        if (preferencesModel!!.agerange != null) {
            // Example: minAge 25 and maxAge 60 read "25-55+ Yrs", and a minAge of 60 reads "55"
            // with no plus sign.
            val maxAge =
                if (preferencesModel!!.agerange!!.maxAge > 54) "55+" else "" + preferencesModel!!.agerange!!.maxAge
            val minAge =
                if (preferencesModel!!.agerange!!.minAge > 54) "55" else "" + preferencesModel!!.agerange!!.minAge

            binding!!.ageText.text = "$minAge-$maxAge Yrs"
        }
    }

    // -1 and values above 50 are shown as "50+"; other non-positive values leave the text unchanged
    private fun updateDistanceText() {
        if (preferencesModel!!.distanceLimit > 50 || preferencesModel!!.distanceLimit == -1) {
            binding!!.distanceText.text = "50+ Kms"
        } else if (preferencesModel!!.distanceLimit > 0) {
            // Example: a distanceLimit of 30 reads "30 Kms".
            binding!!.distanceText.text = preferencesModel!!.distanceLimit.toString() + " Kms"
        }
    }

    private fun updateHeightText() {
        val height = Height(preferencesModel!!.heightrange!!.minHeight, preferencesModel!!.heightrange!!.maxHeight)
        // Height takes (max_height, min_height), so the preference's minimum sits in max_height
        // and is written first: a range of 55 to 78 inches reads 4'7"-6'6".
        binding!!.heightText.text = height.maxHeight.toString() + "-" + height.minHeight
        // Also called from onOwnInfoLoaded, so the height text and its lock follow the latest
        // subscription state.
        binding!!.heightText.visibility = if (hasSubscription) View.VISIBLE else View.GONE
        binding!!.heightLock.visibility = if (hasSubscription) View.GONE else View.VISIBLE
    }

    fun openResetDialog() {
        val confirmDialogFragment = ConfirmDialogFragment()
        confirmDialogFragment.setTexts("Reset", "Are you sure you want to reset your preferences?", "Yes")
        confirmDialogFragment.setListener(object : ConfirmDialogFragment.Listener {
            // The presenter's reset runs whatever the confirmed flag holds.
            override fun onConfirm(confirmed: Boolean) {
                presenter!!.resetPreferences()
            }
        })
        try {
            confirmDialogFragment.show(supportFragmentManager, "")
        } catch (e: Exception) {
        }
    }

    override fun onDistanceChanged(distance: Int) {
        // The model is written before the text is redrawn, because updateDistanceText reads its
        // value from the model.
        preferencesModel!!.distanceLimit = distance
        hasChanges = true
        updateDistanceText()
    }

    override fun onHeightRangeChanged(min: Int, max: Int) {
        preferencesModel!!.heightrange!!.minHeight = min
        preferencesModel!!.heightrange!!.maxHeight = max
        updateHeightText()
        hasChanges = true
    }

    override fun onAgeRangeChanged(min: Int, max: Int) {
        preferencesModel!!.agerange!!.minAge = min
        preferencesModel!!.agerange!!.maxAge = max
        updateAgeText()
        hasChanges = true
    }

    override fun showLoading() {
        // Any earlier progress dialog is dismissed before the field is overwritten; otherwise that
        // dialog would lose its only reference and stay on screen.
        hideLoading()
        dialogFragment = ProgressDialogFragment()
        try {
            // Not cancelable, so the user cannot close it while loading runs.
            dialogFragment!!.setCancelable(false)
            dialogFragment!!.show(supportFragmentManager, "")
        } catch (e: Exception) {
        }
    }

    override fun hideLoading() {
        try {
            // Dismissal happens only when a dialog exists and isAdded is true. Exceptions from
            // dismissing are ignored.
            if (dialogFragment != null && dialogFragment!!.isAdded) {
                dialogFragment!!.dismissSafely()
            }
        } catch (e: Exception) {
        }
    }

    override fun onPreferencesLoaded(model: PreferencesModel?) {
        // The loaded model is published at once and also becomes the local model. A null model
        // makes the update calls below throw on their !! dereferences.
        PreferencesModel.preferencesModel1 = model
        preferencesModel = model
        updateAgeText()
        updateDistanceText()
        updateSummaries()
        updateHeightText()
        // A load counts as a change, so going back afterwards reports changed preferences.
        hasChanges = true
    }

    override fun onOwnInfoLoaded(info: OwnInfo?) {
        super.onOwnInfoLoaded(info)

        // info is forced with !!. The flag is also saved to PreferenceStore, so the next onCreate
        // starts from this value.
        hasSubscription = info!!.isHasSubscription
        PreferenceStore.getInstance().putBoolean("HAS_SUBSCRIPTION", info.isHasSubscription)
        updateSummaries()
        updateHeightText()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 616: multi-select request, 617: the selection was changed
        if (requestCode == 616 && resultCode == 617) {
            // Nothing is read from data; the summaries are just rebuilt from preferencesModel's
            // lists.
            hasChanges = true
            updateSummaries()
        }
    }

    public override fun onBackPressed() {
        // Published before super.onBackPressed so that the next screen sees the edited model and
        // the change flag.
        PreferencesModel.preferencesModel1 = preferencesModel
        AppApplication.setPreferencesChanged(hasChanges)
        super.onBackPressed()
        // Called after super so the slide-out animation applies to this closing activity.
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_to_right)
    }

    override fun onBillingReady() {
    }

    private fun openMultiSelect(
        list: List<ItemValues>,
        listType: String,
        title: String,
        requiresSubscription: Boolean
    ) {
        // Rows that pass false skip this check and open even without a subscription.
        if (requiresSubscription && !hasSubscription) {
            showPaywall()
            return
        }

        val intent = Intent()
        intent.setClass(this, MultiSelectActivity::class.java)
        // Only the list type key and the title go in the intent.
        intent.putExtra("LIST_TYPE_SELECT", listType)
        intent.putExtra("ACB_TITLE", title)

        // 616 matches the request code checked in onActivityResult.
        startActivityForResult(intent, 616)
    }

    override fun onDestroy() {
        // Detaches the presenter before the activity is torn down, and assumes onCreate has
        // already created it.
        presenter!!.detach()
        super.onDestroy()
    }
}
