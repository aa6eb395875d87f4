/*
 * Copies the given active flag onto the invites fragment's isActive field.
 */
package app.ui.home.actions

class ToggleStateSetter(private val invitesFragment: InvitesFragment) : (Boolean) -> Unit {

    override fun invoke(isActive: Boolean) {
        invitesFragment.isActive = isActive
    }
}
