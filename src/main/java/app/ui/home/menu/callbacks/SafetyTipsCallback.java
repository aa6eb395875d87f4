/*
 * Single-method contract whose only method takes a SafetyTipsFragment and returns nothing.
 */
package app.ui.home.menu.callbacks;

import com.brirafen.app.ui.home.menu.SafetyTipsFragment;

public interface SafetyTipsCallback {
    void onSafetyTips(SafetyTipsFragment fragment);
}
