/*
 * Toggles editing and the save button together; null counts as enabled, so only false disables
 * both.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.EditProfileFragment

class EditProfileEnabledAction(
    private val fragment: EditProfileFragment,
) : (Boolean?) -> Unit {
    override fun invoke(enabled: Boolean?) {
        fragment.editEnabled = enabled != false
        fragment.binding.save.isEnabled = enabled != false
    }
}
