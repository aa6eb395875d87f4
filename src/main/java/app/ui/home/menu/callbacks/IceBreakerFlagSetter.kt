/*
 * Copies each boolean it receives into the ice breaker fragment's isEnabled flag.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.EditIceBreakerFragment

class IceBreakerFlagSetter(
    private val fragment: EditIceBreakerFragment
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        fragment.isEnabled = value
    }
}
