/*
 * Builds height labels from 4'0" to 8'0" one inch at a time and opens the chooser. The handler
 * gets the same list, so a chosen index maps back to its label.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class HeightListAction(
    private val fragment: GeneralInfoFragment
) : () -> Unit {

    override fun invoke() {
        val heightList = mutableListOf<String>()
        for (feet in 4..8) {
            // Eight feet stops at 0 inches: feet 4 through 7 give 12 labels each, plus "8'0"", for
            // 49 entries.
            val maxInches = if (feet == 8) 0 else 11
            heightList.addAll((0..maxInches).map { "$feet'$it\"" })
        }
        fragment.showChooserDialog(
            "Height",
            R.drawable.blob_height,
            heightList,
            HeightSelectedHandler(fragment, heightList)
        )
    }
}
