/*
 * Builds the subscription pager's pages for three tiers chosen by the flags: Premium wins over
 * Plus, and when neither flag is set the free set is used. Every page receives boughtFrom under
 * the "bought_from" argument key. The page count depends on isPremium alone.
 */
package app.chat.matches

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.brirafen.app.ui.subscriptions.PlusSubscriptionFragment
import com.brirafen.app.ui.subscriptions.PremiumSubscriptionFragment
import com.brirafen.app.ui.subscriptions.SelectSubscriptionFragment
import com.brirafen.app.ui.subscriptions.UpgradePlusToPremiumFragment
import com.brirafen.app.ui.subscriptions.UpgradePlusToSelectFragment
import com.brirafen.app.ui.subscriptions.UpgradeSubscriptionFragment

class SubscriptionPagerAdapter(
    fragment: Fragment,
    private val isPremium: Boolean,
    private val isPlus: Boolean,
    private val boughtFrom: String
) : FragmentStateAdapter(fragment) {

    // Override the getItemCount method to return the correct count
    override fun getItemCount(): Int {
        // Plus and free users both get three pages, which matches the three positions their
        // branches define.
        return if (!isPremium) 3 else 2 // Only 2 for Premium users
    }

    /**
     * FragmentStateAdapter calls this whenever a page needs a fragment, so each call returns a new
     * instance with its own argument bundle.
     */
    override fun createFragment(position: Int): Fragment {
        // Handle Premium users
        if (isPremium) {
            // Only position 1 adds a second argument, isFromSelectButtonClick set to false.
            return when (position) {
                0 -> PremiumSubscriptionFragment().apply {
                    arguments = bundleOf("bought_from" to boughtFrom)
                }
                1 -> UpgradeSubscriptionFragment().apply {
                    arguments = bundleOf("isFromSelectButtonClick" to false, "bought_from" to boughtFrom)
                }
                else -> PremiumSubscriptionFragment().apply { // Fallback
                    arguments = bundleOf("bought_from" to boughtFrom)
                }
            }
        }

        // Handle Plus users
        if (isPlus) {
            // This is reached only when isPremium is false, so passing both flags as true yields
            // the two Premium pages.
            return when (position) {
                0 -> PlusSubscriptionFragment().apply {
                    arguments = bundleOf("bought_from" to boughtFrom)
                }
                1 -> UpgradePlusToPremiumFragment().apply {
                    arguments = bundleOf("bought_from" to boughtFrom)
                }
                2 -> UpgradePlusToSelectFragment().apply {
                    arguments = bundleOf("bought_from" to boughtFrom)
                }
                else -> PremiumSubscriptionFragment().apply { // Fallback
                    arguments = bundleOf("bought_from" to boughtFrom)
                }
            }
        }

        // Default case for Free users
        return when (position) {
            // For free users, page 0 is Plus, page 1 is Premium and page 2 is Select.
            0 -> PlusSubscriptionFragment().apply {
                arguments = bundleOf("bought_from" to boughtFrom)
            }
            1 -> PremiumSubscriptionFragment().apply {
                arguments = bundleOf("bought_from" to boughtFrom)
            }
            2 -> SelectSubscriptionFragment().apply {
                arguments = bundleOf("bought_from" to boughtFrom)
            }
            else -> PremiumSubscriptionFragment().apply { // Fallback
                // With three pages, positions of 3 or more do not arise, so this branch only
                // guards out-of-range input.
                arguments = bundleOf("bought_from" to boughtFrom)
            }
        }
    }
}
