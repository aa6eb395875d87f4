/*
 * Single-method contract whose only method takes a DeleteAccountFragment and returns nothing.
 */
package app.ui.home.menu.callbacks;

import com.brirafen.app.ui.home.menu.DeleteAccountFragment;

public interface DeleteAccountCallback {
    void onDeleteAccount(DeleteAccountFragment p1);
}
