/*
 * Looks up the chosen income by index in the same list the chooser showed, stores it on the
 * profile, updates row 3 and redraws the list.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class IncomeSelectedHandler(
    private val fragment: GeneralInfoFragment
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        val income = fragment.homeViewModel.selfProfileResponse!!.incomes[index]
        // When old_work_v1 is null, the income is not stored, yet row 3 below still shows it.
        fragment.profile.user.old_work_v1?.income = income
        // row 3 of the field list shows the income
        fragment.fieldList[3].value = income.name
        fragment.aboutRvAdapter.notifyDataSetChanged()
    }
}
