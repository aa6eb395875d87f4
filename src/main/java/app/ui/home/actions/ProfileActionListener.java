/*
 * Callback contract invoked for a profile action with the ProfileFragment it concerns.
 */
package app.ui.home.actions;

public interface ProfileActionListener {
    public void onAction(ProfileFragment profileFragment);
}
