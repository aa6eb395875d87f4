/*
 * Callback that records on the basic-info fragment whether the entered age is valid.
 */
package app.ui.onboarding.basicinfo

import com.brirafen.app.ui.onBoarding.BasicInfoFragment

class AgeValidityHandler(private val fragment: BasicInfoFragment) : (Boolean) -> Unit {
    override fun invoke(isValid: Boolean) {
        fragment.isAgeValid = isValid
    }
}
