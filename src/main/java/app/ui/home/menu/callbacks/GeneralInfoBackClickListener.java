package app.ui.home.menu.callbacks;

import android.view.View;

import androidx.navigation.NavController;

import com.brirafen.app.ui.home.menu.GeneralInfoFragment;

import k.x.c.k_2;
import app.analytics.UiUtils;

/**
 * Bound to one GeneralInfoFragment. The fragment's navController is read at click time, so it must
 * be set before the first tap.
 */
public final class GeneralInfoBackClickListener implements View.OnClickListener {
    public final GeneralInfoFragment fragment;

    public GeneralInfoBackClickListener(GeneralInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        GeneralInfoFragment fragment = this.fragment;
        int DEFAULT_INDEX;
        DEFAULT_INDEX = GeneralInfoFragment.DEFAULT_INDEX;
        k_2.f(fragment, "this$0");
        k_2.e(it, "it");
        UiUtils.animateClick(it);
        NavController navController = fragment.navController;
        if (navController != null) {
            navController.h();
        } else {
            k_2.n("navController");
            throw null;
        }
    }
}
