/*
 * Opens the general-info chooser titled Highest Qualification, split over two lines, with the
 * qualification icon, listing the pending profile's qualification names and sending the picked
 * index to GeneralInfoQualificationSelectAction.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class QualificationPickerAction(private val generalInfoFragment: GeneralInfoFragment) :
    () -> Unit {
    override fun invoke() {
        GeneralInfoFragment.showChooserDialog(
            generalInfoFragment, "Highest\nQualification", R.drawable.blob_qualification,
            generalInfoFragment.homeViewModel.pendingSelfProfile!!.qualifications.map { it.name },
            GeneralInfoQualificationSelectAction(generalInfoFragment)
        )
    }
}
