/*
 * Opens the Pets chooser with the pet names from the loaded self profile. It throws if
 * selfProfileResponse is null, and PetSelectedHandler relies on this list order.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class PetListAction(
    private val fragment: GeneralInfoFragment
) : () -> Unit {

    override fun invoke() {
        fragment.showChooserDialog(
            "Pets",
            R.drawable.blob_pet,
            fragment.homeViewModel.selfProfileResponse!!.pet.map { it.name },
            PetSelectedHandler(fragment)
        )
    }
}
