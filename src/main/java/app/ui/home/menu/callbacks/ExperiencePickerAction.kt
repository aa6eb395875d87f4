/*
 * Opens the general-info chooser titled Experience In Years, split over two lines, with the
 * experience icon, listing the pending profile's experience names and sending the picked index to
 * ExperienceSelectHandler.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class ExperiencePickerAction(private val generalInfoFragment: GeneralInfoFragment) :
    () -> Unit {
    override fun invoke() {
        GeneralInfoFragment.showChooserDialog(
            generalInfoFragment, "Experience\nIn Years", R.drawable.blob_experience,
            generalInfoFragment.homeViewModel.pendingSelfProfile!!.experiences.map { it.name },
            ExperienceSelectHandler(generalInfoFragment)
        )
    }
}
