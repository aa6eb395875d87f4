/*
 * Opens the general-info chooser titled Politics with the political icon, listing the pending
 * profile's political view names, and sends the picked index to PoliticalViewSelectHandler.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class PoliticsPickerAction(private val generalInfoFragment: GeneralInfoFragment) :
    () -> Unit {
    override fun invoke() {
        GeneralInfoFragment.showChooserDialog(
            generalInfoFragment, "Politics", R.drawable.blob_political,
            generalInfoFragment.homeViewModel.pendingSelfProfile!!.political_view.map { it.name },
            PoliticalViewSelectHandler(generalInfoFragment)
        )
    }
}
