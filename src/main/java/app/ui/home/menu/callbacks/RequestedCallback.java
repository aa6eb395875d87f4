/*
 * Single-method contract whose only method receives a RequestedFragment and returns nothing.
 */
package app.ui.home.menu.callbacks;

import com.brirafen.app.ui.home.menu.RequestedFragment;

public interface RequestedCallback {
    void onRequested(RequestedFragment fragment);
}
