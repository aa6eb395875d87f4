/*
 * Collects the drinking option names from the loaded self profile and opens the fragment's chooser
 * dialog with them.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

// GeneralInfo Drinking: offer the drinking options
class GeneralInfoDrinkingListAction(private val fragment: GeneralInfoFragment) : () -> Unit {
    override fun invoke() {
        val drinkings = fragment.homeViewModel.selfProfileResponse!!.drinkings
        val options = ArrayList<String>()
        drinkings.forEach {
            options.add(it.name)
        }
        // Names are added in drinkings order, so a position reported back to
        // GeneralInfoDrinkingAction indexes the same list.
        GeneralInfoFragment.showChooserDialog(
            fragment,
            "Drinking",
            R.drawable.blob_drink,
            options,
            GeneralInfoDrinkingAction(fragment)
        )
    }
}
