/*
 * Opens the shared chooser dialog with the kid option names from the loaded profile response.
 * GeneralInfoKidSelectAction maps the picked index back into that same kid list.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

// Opens the "Kids" chooser on the General Info page
class GeneralInfoKidsAction(private val fragment: GeneralInfoFragment) : () -> Unit {
    override fun invoke() {
        // Fails when selfProfileResponse is null, and the order here defines which index each item
        // reports.
        val items = fragment.homeViewModel.selfProfileResponse!!.kid.map { it.name }
        GeneralInfoFragment.showChooserDialog(
            fragment,
            "Kids",
            R.drawable.blob_kids,
            items,
            GeneralInfoKidSelectAction(fragment)
        )
    }
}
