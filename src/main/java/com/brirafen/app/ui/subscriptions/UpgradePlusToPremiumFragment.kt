package com.brirafen.app.ui.subscriptions

import app.ui.subscriptions.PremiumUpgradeResponseHandler

/** The pager's Premium page for a Plus member: an upgrade from Plus. */
class UpgradePlusToPremiumFragment : PremiumSubscriptionFragment() {
    override fun confirmHandler(): Function1<*, *> = PremiumUpgradeResponseHandler(this)

    companion object {
        fun onUpgradeSuccess(fragment: UpgradePlusToPremiumFragment) = fragment.onPlusSuccess()
    }
}
