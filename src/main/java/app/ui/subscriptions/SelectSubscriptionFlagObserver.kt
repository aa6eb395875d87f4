/*
 * Copies each observed Boolean into the screen's showErrors flag, which gates every error message
 * the handlers show.
 */
package app.ui.subscriptions

import com.brirafen.app.ui.subscriptions.SelectSubscriptionFragment

internal class SelectSubscriptionFlagObserver(private val fragment: SelectSubscriptionFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        fragment.showErrors = it

    }
}
