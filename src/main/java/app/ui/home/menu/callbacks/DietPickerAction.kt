/*
 * Opens the general-info chooser titled Diet with the diet icon, listing the pending profile's
 * diet names, and sends the picked index to GeneralInfoDietSelectAction; a null pendingSelfProfile
 * throws.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class DietPickerAction(private val generalInfoFragment: GeneralInfoFragment) :
    () -> Unit {
    override fun invoke() {
        GeneralInfoFragment.showChooserDialog(
            generalInfoFragment, "Diet", R.drawable.blob_diet,
            generalInfoFragment.homeViewModel.pendingSelfProfile!!.diet.map { it.name },
            GeneralInfoDietSelectAction(generalInfoFragment)
        )
    }
}
