/*
 * Applies the index picked in the politics chooser to the edited profile's political view, writes
 * its name into row 17 of the form and redraws the list.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class PoliticalViewSelectHandler(private val generalInfoFragment: GeneralInfoFragment) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val i = (p1 as Number).toInt()
        // The index points into the same list the chooser displayed, so the order must match; an
        // out-of-range index throws.
        val view = generalInfoFragment.homeViewModel.pendingSelfProfile!!.political_view[i]
        generalInfoFragment.profile.user.general_information.political_view = view
        generalInfoFragment.fieldList[17].value = view.name
        generalInfoFragment.aboutRvAdapter.notifyDataSetChanged()
    }
}
