/*
 * Opens the shared chooser dialog with the study names from the loaded profile response. The
 * picked index is handed to GeneralInfoStudySelectAction, which looks it up in the same studies
 * list.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

// Opens the "Field of Study" chooser on the General Info page
class GeneralInfoFieldOfStudyAction(private val fragment: GeneralInfoFragment) : () -> Unit {
    override fun invoke() {
        // Fails if selfProfileResponse is null. The order must match studies so that the returned
        // index resolves to the right entry.
        val items = fragment.homeViewModel.selfProfileResponse!!.studies.map { it.name }
        GeneralInfoFragment.showChooserDialog(
            fragment,
            "Field\nof Study",
            R.drawable.blob_field_of_study,
            items,
            GeneralInfoStudySelectAction(fragment)
        )
    }
}
