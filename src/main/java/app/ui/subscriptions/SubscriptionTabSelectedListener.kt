/*
 * Keeps SubscriptionFragment's pager and plan state in step with the selected tab. For each
 * selected tab it moves the view pager without animation, logs an event, and applies the matching
 * plan theme. It then sets pendingPosition, pendingFlag, isPremiumPlan and isSelectPlans for that
 * plan and calls refreshPlans. Which plan a tab index stands for depends on
 * homeViewModel.isUpgradeFlow. Unselect and reselect events are ignored.
 */
package app.ui.subscriptions

import com.brirafen.app.ui.subscriptions.SubscriptionFragment
import com.google.android.material.tabs.TabLayout

class SubscriptionTabSelectedListener(
    private val fragment: SubscriptionFragment
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab skips everything, refreshPlans included.
        if (tab != null) {
            fragment.binding!!.viewPager.setCurrentItem(tab.position, false)
            if (!fragment.homeViewModel.isUpgradeFlow) {
                // Here 0 is Plus, 1 Premium and 2 Select. Only Plus sets pendingFlag to true, and
                // at most one of isPremiumPlan and isSelectPlans ends up true.
                when (tab.position) {
                    0 -> {
                        fragment.eventLogger.logEvent("purchase_plus", true)
                        fragment.applyPlusTheme()
                        fragment.pendingPosition = fragment.plusPosition
                        fragment.pendingFlag = true
                        fragment.isPremiumPlan = false
                        fragment.isSelectPlans = false
                    }

                    1 -> {
                        fragment.eventLogger.logEvent("purchase_premium", true)
                        fragment.applyPremiumTheme()
                        fragment.pendingPosition = fragment.premiumPosition
                        fragment.pendingFlag = false
                        fragment.isPremiumPlan = true
                        fragment.isSelectPlans = false
                    }

                    2 -> {
                        fragment.eventLogger.logEvent("purchase_select", true)
                        fragment.applySelectTheme()
                        fragment.pendingPosition = fragment.selectPosition
                        fragment.pendingFlag = false
                        fragment.isPremiumPlan = false
                        fragment.isSelectPlans = true
                    }
                }
            } else {
                // In upgrade flow, handle remaining tabs with remapped positions
                when (tab.position) {
                    // Index 0 gets exactly the Premium setup and index 1 the Select setup used
                    // above. Any other index leaves the fields unchanged.
                    0 -> {
                        fragment.eventLogger.logEvent("purchase_premium", true)
                        fragment.applyPremiumTheme()
                        fragment.pendingPosition = fragment.premiumPosition
                        fragment.pendingFlag = false
                        fragment.isPremiumPlan = true
                        fragment.isSelectPlans = false
                    }

                    1 -> {
                        fragment.eventLogger.logEvent("purchase_select", true)
                        fragment.applySelectTheme()
                        fragment.pendingPosition = fragment.selectPosition
                        fragment.pendingFlag = false
                        fragment.isPremiumPlan = false
                        fragment.isSelectPlans = true
                    }
                }
            }

            // This is called last, once the fields for the new tab are set. It runs for every
            // non-null tab, including indices that matched no branch.
            fragment.refreshPlans()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
