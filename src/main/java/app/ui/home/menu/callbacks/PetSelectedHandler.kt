/*
 * Looks up the chosen pet by index in the same list the chooser showed. It stores the pet in
 * general_information, shows its name in row 18 and redraws the whole list.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class PetSelectedHandler(
    private val fragment: GeneralInfoFragment
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        val pet = fragment.homeViewModel.selfProfileResponse!!.pet[index]
        fragment.profile.user.general_information.pet = pet
        // row 18 of the field list shows the pet
        fragment.fieldList[18].value = pet.name
        fragment.aboutRvAdapter.notifyDataSetChanged()
    }
}
