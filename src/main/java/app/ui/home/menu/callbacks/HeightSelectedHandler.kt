/*
 * Writes the chosen height label into the profile's heightString and into field row 6, then
 * redraws the whole list. The index must lie within the heights list.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class HeightSelectedHandler(
    private val fragment: GeneralInfoFragment,
    private val heights: List<String>
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        fragment.profile.user.general_information.heightString = heights[index]
        // row 6 of the field list shows the height
        fragment.fieldList[6].value = heights[index]
        fragment.aboutRvAdapter.notifyDataSetChanged()
    }
}
