/*
 * Single-method contract whose only method receives an EditProfileFragment and returns nothing.
 */
package app.ui.home.menu.callbacks;

import com.brirafen.app.ui.home.menu.EditProfileFragment;

public interface EditProfileCallback {
    void onEditProfile(EditProfileFragment p1);
}
