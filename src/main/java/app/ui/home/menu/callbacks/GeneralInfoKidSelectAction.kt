package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.GeneralInfoFragment

// Lambda fired when the user picks an item from the Kids chooser dialog
class GeneralInfoKidSelectAction(private val fragment: GeneralInfoFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Throws if no self profile is loaded or index is outside kid. The row at fieldList slot
        // 15 shows the result.
        val selected = fragment.homeViewModel.selfProfileResponse!!.kid[index]
        fragment.profile.user.general_information.kid = selected
        fragment.fieldList[15].value = selected.name
        fragment.aboutRvAdapter.notifyDataSetChanged()
    }
}
