/*
 * Turns a Kotlin four-argument function into DatePickerDialog's date-set listener, passing the
 * picker and boxed year, month and day. The month comes from the picker zero-based, so January
 * arrives as 0.
 */
package app.ui.onboarding.basicinfo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlin.jvm.functions.Function4;

public final class DatePickerListenerWrapper implements DatePickerDialog.OnDateSetListener {
    public final Function4 callback;

    public DatePickerListenerWrapper(Function4 function4) {
        this.callback = function4;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Function4 function4 = this.callback;
        function4.invoke(datePicker, Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(dayOfMonth));
    }
}
