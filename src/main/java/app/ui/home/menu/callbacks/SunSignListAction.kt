/*
 * Opens the Sun Sign chooser with the sun sign names from the loaded self profile, with
 * SunSignSelectedCallback as the handler. It throws if selfProfileResponse is null.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class SunSignListAction(
    private val fragment: GeneralInfoFragment
) : () -> Unit {

    override fun invoke() {
        fragment.showChooserDialog(
            "Sun Sign",
            R.drawable.blob_sun_sign,
            fragment.homeViewModel.selfProfileResponse!!.sun_signs.map { it.name },
            SunSignSelectedCallback(fragment)
        )
    }
}
