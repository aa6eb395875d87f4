/*
 * One-shot delayed check: the ticks each second do nothing. When the countdown ends, it calls
 * fetchAddress only if the fragment's binding exists, the location container is visible and the
 * address is still blank.
 */
package app.ui.onboarding.basicinfo

import android.os.CountDownTimer
import android.view.View
import com.brirafen.app.ui.onBoarding.BasicInfoFragment

class LocationPollTimer(
    private val fragment: BasicInfoFragment,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) = Unit

    override fun onFinish() {
        fragment.binding?.let {
            if (it.locationContainer.visibility == View.VISIBLE &&
                fragment.currentAddress().isBlank()
            ) {
                fragment.fetchAddress()
            }
        }
    }
}
