/*
 * Opens the shared chooser dialog with the star names from the loaded profile response.
 * GeneralInfoStarSelectAction receives the picked index for that same list.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

// Opens the nakshatra (star) chooser on the General Info page
class GeneralInfoNakshatraAction(private val fragment: GeneralInfoFragment) : () -> Unit {
    override fun invoke() {
        // This is an exact string match, so only appName "Neene" gets "Nakshatra" and any other
        // name shows "Nakshatram".
        val title = if (fragment.appInfo.appName == "Neene") "Nakshatra" else "Nakshatram"
        // Fails when selfProfileResponse is null, and it keeps the stars order for index lookup.
        val items = fragment.homeViewModel.selfProfileResponse!!.stars.map { it.name }
        GeneralInfoFragment.showChooserDialog(
            fragment,
            title,
            R.drawable.blob_nakshatram,
            items,
            GeneralInfoStarSelectAction(fragment)
        )
    }
}
