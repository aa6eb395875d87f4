/*
 * Opens a spinner-style date-of-birth picker for BasicInfoFragment when its field is tapped. The
 * start date comes from the fragment's dobCalendar, and DateChangedListener handles the chosen
 * date. The dialog is stored on the fragment after it is shown.
 */
package app.ui.onboarding.basicinfo;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.ixtarel.app.R;
import com.brirafen.app.ui.onBoarding.BasicInfoFragment;

import app.analytics.UiUtils;
import app.databinding.BasicInfoBinding;

import java.util.Date;
import java.util.Objects;

public final class DobClickListener implements View.OnClickListener {
    public final BasicInfoFragment fragment;

    public DobClickListener(BasicInfoFragment basicInfoFragment) {
        this.fragment = basicInfoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BasicInfoFragment basicInfoFragment = this.fragment;
        UiUtils.hideKeyboard(view);
        BasicInfoBinding basicInfoBinding = basicInfoFragment._binding;
        // The binding is null once the fragment's view is gone, and requireNonNull throws instead
        // of letting the dialog open.
        Objects.requireNonNull(basicInfoBinding);
        CharSequence text = basicInfoBinding.dob.getText();
        // Without a chosen date the picker starts 25 years back
        int year = text.length() == 0 ? basicInfoFragment.currentYear - 25 : basicInfoFragment.dobCalendar.get(1);
        // Only the year falls back when the field is empty; month and day still come from
        // dobCalendar (fields 2 and 5, month zero-based).
        int month = basicInfoFragment.dobCalendar.get(2);
        int day = basicInfoFragment.dobCalendar.get(5);
        DateChangedListener dateChangedListener = new DateChangedListener(basicInfoFragment);
        DatePickerDialog datePickerDialog = new DatePickerDialog(basicInfoFragment.requireContext(), R.style.SpinnerDatePickerStyle, new DatePickerListenerWrapper(dateChangedListener), year, month, day);
        // Dates after the current moment cannot be picked, so a birth date is never in the future.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        Window window = datePickerDialog.getWindow();
        if (window != null) {
            // A color of 0 is fully transparent, so only the styled picker content shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        if (datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
        datePickerDialog.show();
        // Kept on the fragment so other fragment code can reach the open dialog.
        basicInfoFragment.datePickerDialog = datePickerDialog;
    }
}
