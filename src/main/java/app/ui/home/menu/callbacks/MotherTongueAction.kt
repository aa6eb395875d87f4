package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.GeneralInfoFragment

/**
 * Shows a chooser dialog of the available languages. On selection, stores the language in the
 * profile and in the Mother Tongue row of [GeneralInfoFragment].
 */
class MotherTongueAction(
    private val fragment: GeneralInfoFragment,
) : () -> Unit {
    override fun invoke() {
        // Throws if selfProfile is null. Items keep the order of languages, so the chosen index
        // reads back the matching entry.
        val items = fragment.homeViewModel.selfProfile!!.languages.map { it.name }
        GeneralInfoFragment.showChooserDialog(
            fragment,
            "Mother Tongue",
            R.drawable.blob_mothertongue,
            items,
        ) { which ->
            val selected = fragment.homeViewModel.selfProfile!!.languages[which]
            fragment.profile.user.general_information.language = selected
            // Index 7 is the Mother Tongue row; the whole adapter is then refreshed.
            fragment.fieldList[7].value = selected.name
            fragment.aboutRvAdapter.notifyDataSetChanged()
        }
    }
}
