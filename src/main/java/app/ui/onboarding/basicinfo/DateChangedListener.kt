/*
 * Date-picker callback that stores the picked date in the fragment's calendar and shows it
 * formatted. The text adds one to the zero-based month, so January 5, 2000 reads 2000-1-5 before
 * formatting.
 */
package app.ui.onboarding.basicinfo

import android.widget.DatePicker
import app.analytics.UiUtils
import com.brirafen.app.ui.onBoarding.BasicInfoFragment

class DateChangedListener(private val fragment: BasicInfoFragment) :
    (DatePicker, Int, Int, Int) -> Unit {

    override fun invoke(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        fragment.calendar[year, month] = dayOfMonth
        val inDate = "${year}-${month + 1}-${dayOfMonth}"
        fragment.binding!!.dateText.setText(UiUtils.formatDate(inDate))
    }
}
