/*
 * Opens the Income chooser with the income names from the loaded self profile. It throws if
 * selfProfileResponse is still null, and IncomeSelectedHandler relies on this same list order.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class IncomeListAction(
    private val fragment: GeneralInfoFragment
) : () -> Unit {

    override fun invoke() {
        fragment.showChooserDialog(
            "Income",
            R.drawable.blob_income,
            fragment.homeViewModel.selfProfileResponse!!.incomes.map { it.name },
            IncomeSelectedHandler(fragment)
        )
    }
}
