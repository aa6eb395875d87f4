package app.ui.subscriptions

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of buy_subscription: the tab to open ("position") and where the purchase began. */
data class SubscriptionFragmentArgs(val selectedTab: Int = 0, val boughtFrom: String = "") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            SubscriptionFragmentArgs(bundle.getInt("position", 0), bundle.getString("bought_from") ?: "")
    }
}
