/*
 * Applies the drinking option at the chosen position to the profile being edited, then redraws the
 * general information list.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.GeneralInfoFragment

// GeneralInfo: apply the chosen drinking option
class GeneralInfoDrinkingAction(private val fragment: GeneralInfoFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val drinkings = fragment.homeViewModel.selfProfileResponse!!.drinkings
        fragment.profile.user.general_information.drinking = drinkings[position]
        val fields = fragment.fieldList
        // Index 11 of fieldList is the entry this action overwrites with the chosen name before
        // the adapter redraws.
        fields[11].value = drinkings[position].name
        fragment.aboutRvAdapter.notifyDataSetChanged()
    }
}
