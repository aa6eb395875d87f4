package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.GeneralInfoFragment

// Lambda fired when the user picks an item from the Field-of-Study chooser dialog
class GeneralInfoStudySelectAction(private val fragment: GeneralInfoFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val selected = fragment.homeViewModel.selfProfileResponse!!.studies[index]
        // The study is stored only when old_work_v1 exists, but fieldList slot 0 is updated either
        // way.
        fragment.profile.user.old_work_v1?.study = selected
        fragment.fieldList[0].value = selected.name
        fragment.aboutRvAdapter.notifyDataSetChanged()
    }
}
