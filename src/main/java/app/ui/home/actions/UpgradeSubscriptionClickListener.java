/*
 * On a tap, and only while showUpgrade is set, navigates from the home screen to the upgrade
 * subscription destination with arguments saying the tap came from the menu tab.
 */
package app.ui.home.actions;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;

import com.ixtarel.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class UpgradeSubscriptionClickListener implements View.OnClickListener {
    public final HomeFragment2 fragment;

    public UpgradeSubscriptionClickListener(HomeFragment2 homeFragment2) {
        this.fragment = homeFragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomeFragment2 fragment = this.fragment;
        if (fragment.showUpgrade) {
            NavController navController = fragment.navController;
            // An unset navController throws the Kotlin uninitialized-property error.
            if (navController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("navController");
                throw null;
            }
            Bundle bundle = new Bundle();
            // The bundle carries isFromSelectButtonClick true and bought_from "menu_tab" as
            // destination arguments; no NavOptions are passed.
            bundle.putBoolean("isFromSelectButtonClick", true);
            bundle.putString("bought_from", "menu_tab");
            navController.navigate(R.id.upgrade_subscription, bundle, null);
        }
    }
}
