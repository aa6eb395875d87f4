/*
 * Retry callback that ignores its argument and reruns the fragment's location-result handling.
 */
package app.ui.onboarding.basicinfo

import com.brirafen.app.ui.onBoarding.BasicInfoFragment

class BasicInfoRetryAction(
    private val fragment: BasicInfoFragment
) : (Any) -> Unit {
    override fun invoke(param: Any) {
        with(fragment) {
            onLocationResult()
        }
    }
}
