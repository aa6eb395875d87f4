/*
 * Callback contract invoked for a menu action with the InvitesFragment it concerns.
 */
package app.ui.home.actions;

public interface MenuActionListener {
    public void onMenuAction(InvitesFragment invitesFragment);
}
