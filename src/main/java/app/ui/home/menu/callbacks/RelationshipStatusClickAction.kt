package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

/**
 * Shows a chooser dialog of the available statuses. On selection, stores the status in the
 * profile and in the Status row of [GeneralInfoFragment].
 */
class RelationshipStatusClickAction(
    private val fragment: GeneralInfoFragment,
) : () -> Unit {
    override fun invoke() {
        // Throws if selfProfile is null. Items keep the order of statuses, so the chosen index
        // reads back the matching entry.
        val items = fragment.homeViewModel.selfProfile!!.statuses.map { it.name }
        GeneralInfoFragment.showChooserDialog(
            fragment,
            "Status",
            R.drawable.blob_status,
            items,
        ) { which ->
            val selected = fragment.homeViewModel.selfProfile!!.statuses[which]
            fragment.profile.user.general_information.relationship_status = selected
            // Index 8 is the Status row; the whole adapter is then refreshed.
            fragment.fieldList[8].value = selected.name
            fragment.aboutRvAdapter.notifyDataSetChanged()
        }
    }
}
