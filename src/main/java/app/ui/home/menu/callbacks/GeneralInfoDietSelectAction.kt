package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.GeneralInfoFragment

// Stores the diet picked at the given index and refreshes the General Info list
class GeneralInfoDietSelectAction(private val fragment: GeneralInfoFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Throws if no self profile is loaded or index is outside diet. The row at fieldList slot
        // 16 shows the result.
        val selected = fragment.homeViewModel.selfProfileResponse!!.diet[index]
        fragment.profile.user.general_information.diet = selected
        fragment.fieldList[16].value = selected.name
        fragment.aboutRvAdapter.notifyDataSetChanged()
    }
}
