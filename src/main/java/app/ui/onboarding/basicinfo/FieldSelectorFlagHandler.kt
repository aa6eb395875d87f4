/*
 * Callback that stores the received boolean in the field-selector fragment's flag.
 */
package app.ui.onboarding.basicinfo

import com.brirafen.app.ui.onBoarding.FieldSelectorFragment

class FieldSelectorFlagHandler(private val fragment: FieldSelectorFragment) :
    (Boolean) -> Unit {

    override fun invoke(flag: Boolean) {
        fragment.flag = flag
    }
}
