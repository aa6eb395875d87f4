/*
 * Applies the index picked in the experience chooser to the edited profile and to row 2 of the
 * form, then redraws the whole list.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class ExperienceSelectHandler(private val generalInfoFragment: GeneralInfoFragment) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val i = (p1 as Number).toInt()
        // The index points into the same experiences list the chooser showed, so the order must
        // match; an out-of-range index throws.
        val experience = generalInfoFragment.homeViewModel.pendingSelfProfile!!.experiences[i]
        // If old_work_v1 is null the profile keeps no experience, yet the form row still shows the
        // name.
        generalInfoFragment.profile.user.old_work_v1?.experience = experience
        generalInfoFragment.fieldList[2].value = experience.name
        generalInfoFragment.aboutRvAdapter.notifyDataSetChanged()
    }
}
