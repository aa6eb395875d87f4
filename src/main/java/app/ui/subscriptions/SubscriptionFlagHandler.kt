/*
 * Copies each received flag into the fragment's showErrors, which gates error snackbars in its
 * response handler.
 */
package app.ui.subscriptions

import com.brirafen.app.ui.subscriptions.SubscriptionFragment

class SubscriptionFlagHandler(private val fragment: SubscriptionFragment) : Function1<Boolean, Unit> {
    override fun invoke(flag: Boolean) {
        fragment.showErrors = flag
    }
}
