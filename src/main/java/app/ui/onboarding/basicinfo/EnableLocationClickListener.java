/*
 * Click listener that turns location entry on for the held BasicInfoFragment by calling
 * setLocationEnabled(true), whichever view was clicked.
 */
package app.ui.onboarding.basicinfo;

import android.view.View;

import com.brirafen.app.ui.onBoarding.BasicInfoFragment;

public final class EnableLocationClickListener implements View.OnClickListener {
    public final BasicInfoFragment fragment;

    public EnableLocationClickListener(BasicInfoFragment basicInfoFragment) {
        this.fragment = basicInfoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BasicInfoFragment basicInfoFragment = this.fragment;
        basicInfoFragment.setLocationEnabled(true);
    }
}
