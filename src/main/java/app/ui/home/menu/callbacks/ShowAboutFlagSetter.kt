/*
 * Copies each boolean it receives into the general info fragment's canShowError flag.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.GeneralInfoFragment

class ShowAboutFlagSetter(
    private val fragment: GeneralInfoFragment
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        fragment.canShowError = value
    }
}
