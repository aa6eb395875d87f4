package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.GeneralInfoFragment

// Stores the qualification picked at the given index and refreshes the General Info list
class GeneralInfoQualificationSelectAction(private val fragment: GeneralInfoFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val selected = fragment.homeViewModel.selfProfileResponse!!.qualifications[index]
        // The qualification is stored only when old_work_v1 exists, but fieldList slot 1 is
        // updated either way.
        fragment.profile.user.old_work_v1?.highest_qualification = selected
        fragment.fieldList[1].value = selected.name
        fragment.aboutRvAdapter.notifyDataSetChanged()
    }
}
