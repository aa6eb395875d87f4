/*
 * Chooser actions for the general-information editor: each reads its options from the self-profile
 * response, opens showChooserDialog, and passes the picked entry to pick. pick writes the entry
 * into the edited profile copy and the name into a fixed row of fieldList: 5 sun sign, 9 faith, 10
 * community, 12 smoking, 13 star, 14 settle. The list order must match those indices. Communities
 * arrive through a Resource whose states drive the progress bar. Save copies the edited user into
 * the shared self profile before sending it.
 */
package app.ui.home.menu.callbacks

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.analytics.Resource
import app.analytics.UiUtils
import com.brirafen.app.data.model.FieldValue
import com.brirafen.app.data.response.home.CommunityListResponse
import com.brirafen.app.ui.home.menu.GeneralInfoFragment
import com.brirafen.app.ui.home.menu.SaveResponseHandler
import com.ixtarel.app.R

/** Writes the picked option into the profile copy and into its row of the list. */
private fun GeneralInfoFragment.pick(row: Int, value: FieldValue, set: (FieldValue) -> Unit) {
    set(value)
    // Only the option's name is shown in the row.
    fieldList[row].value = value.name
    aboutRvAdapter.notifyDataSetChanged()
}

/**
 * The index comes from the sun-sign chooser; for example, index 2 stores sun_signs[2] and shows
 * its name in row 5.
 */
class SunSignSelectedCallback(private val fragment: GeneralInfoFragment) : (Int) -> Unit {
    override fun invoke(index: Int) = fragment.pick(5, fragment.homeViewModel.selfProfileResponse!!.sun_signs[index]) { fragment.profile.user.general_information.sun_sign = it }
}

class FaithListAction(private val fragment: GeneralInfoFragment) : () -> Unit {
    override fun invoke() {
        val faiths = fragment.homeViewModel.selfProfileResponse!!.faiths
        fragment.showChooserDialog("Faith", R.drawable.blob_faith, faiths.map { it.name }) { index ->
            // The communities offered next are those of this faith.
            fragment.selectedFaithIndex = index
            // The faith's name goes into row 9.
            fragment.pick(9, faiths[index]) { fragment.profile.user.general_information.faith = it }
        }
    }
}

class GeneralInfoCommunitiesCallback(private val fragment: GeneralInfoFragment) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // A value that is not a Resource throws here; the type argument is not checked at run
        // time.
        result as Resource<CommunityListResponse>
        // The progress bar stays visible only while the request is loading.
        fragment.binding?.progressBar?.visibility = if (result is Resource.Loading<*>) View.VISIBLE else View.GONE
        if (result is Resource.Error<*>) UiUtils.showMessage(fragment.requireContext(), fragment.binding!!.root, fragment.getString(R.string.error_message))
        // Loading and Error, and a Success without communities, return here, so the chooser opens
        // only once a list arrives.
        val communities = (result as? Resource.Success<CommunityListResponse>)?.data?.communities ?: return
        fragment.showChooserDialog("Community", R.drawable.blob_community, communities.map { it.name }) { index ->
            fragment.pick(10, communities[index]) { fragment.profile.user.general_information.community = it }
        }
    }
}

class SmokingListAction(private val fragment: GeneralInfoFragment) : () -> Unit {
    override fun invoke() {
        val smokings = fragment.homeViewModel.selfProfileResponse!!.smokings
        fragment.showChooserDialog("Smoking", R.drawable.blob_smoke, smokings.map { it.name }) { index ->
            fragment.pick(12, smokings[index]) { fragment.profile.user.general_information.smoking = it }
        }
    }
}

class GeneralInfoStarSelectAction(private val fragment: GeneralInfoFragment) : (Int) -> Unit {
    /**
     * Same as the sun sign, for the star in row 13.
     */
    override fun invoke(index: Int) = fragment.pick(13, fragment.homeViewModel.selfProfileResponse!!.stars[index]) { fragment.profile.user.general_information.star = it }
}

class SettleDownListAction(private val fragment: GeneralInfoFragment) : () -> Unit {
    override fun invoke() {
        val settles = fragment.homeViewModel.selfProfileResponse!!.settles
        fragment.showChooserDialog("Settle Down", R.drawable.blob_settle, settles.map { it.name }) { index ->
            fragment.pick(14, settles[index]) { fragment.profile.user.general_information.settle = it }
        }
    }
}

/** Save: the edited copy becomes the draft's profile and is sent; SaveResponseHandler takes the answer. */
class GeneralInfoSaveClickListener(private val fragment: GeneralInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        UiUtils.animateClick(v)
        // The shared self profile takes the edited user before the request, whatever its answer.
        fragment.homeViewModel.selfProfile!!.user = fragment.profile.user
        fragment.viewModelDelegate.value.repository.saveSelfProfile(fragment.profile.user).asLiveData()
            .observe(fragment.viewLifecycleOwner, Observer(SaveResponseHandler(fragment)))
    }
}
