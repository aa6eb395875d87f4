/*
 * Runs a subscription purchase screen: it shows plan tiers as tabs, picks the current tier's plan
 * list, hands its product ids to BillingHelper and sends completed purchases to the server for
 * verification. onViewCreated binds the view, reads the navigation args, installs a
 * PaymentSessionManager on the activity-scoped HomeViewModel and calls observeSubscriptions. That
 * method fetches or reuses the subscription response, then runs setupTabs and refreshPlans.
 * refreshPlans themes the screen for the selected tab, chooses subscriptionItems and starts the
 * billing flow, whose listener feeds purchaseDataLiveData (which launches a purchase) and
 * purchaseCompleteLiveData (which verifies one). selectedTab, isPremiumPlan, isSelectPlans,
 * subscriptionResponse and textColor are shared state that the tabs and child plan pages read or
 * change.
 */
package com.brirafen.app.ui.subscriptions

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.billingclient.api.ProductDetails
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionItem
import com.brirafen.app.viewmodels.BuyExtraNotesViewModel
import com.brirafen.app.viewmodels.HomeFragmentViewModel
import com.brirafen.app.viewmodels.HomeViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import app.analytics.BillingHelper
import app.analytics.EventLogger
import app.analytics.SelectionListener
import app.analytics.UiUtils
import app.callbacks.PaymentSessionManager
import app.databinding.SubscriptionFragmentBinding
import app.chat.matches.SubscriptionPagerAdapter as SubscriptionViewPagerAdapter
import app.ui.subscriptions.PurchaseResultHandler
import app.ui.subscriptions.SubscriptionBaseFragment
import app.ui.subscriptions.SubscriptionFragmentArgs
import app.ui.subscriptions.SubscriptionTabSelectedListener
import app.ui.util.UiHelpers
import java.util.Currency
import javax.inject.Inject

/**
 * A fragment whose plan pages call back into it through the PaymentSessionManager it stores on
 * HomeViewModel, and which read its textColor.
 */
class SubscriptionFragment :
    SubscriptionBaseFragment(R.layout.fragment_subscription) {

    /**
     * Holds the pair from SelectionListener.onPairSelected; its first element is passed to the
     * BillingHelper launch call in refreshPlans.
     */
    private val purchaseDataLiveData = MutableLiveData<Pair<String, String>>()
    /**
     * Gets the current purchaseDataLiveData pair when onReset fires; its first element is sent as
     * purchase_token and its second as product_id.
     */
    private val purchaseCompleteLiveData = MutableLiveData<Pair<String, String>>()
    /**
     * Filled by onItemsLoaded with one (duration label, price label) pair per subscription item,
     * in the same order as subscriptionItems.
     */
    private val skuListLiveData = MutableLiveData<List<Pair<String, String>>>()
    private var priceWithCurrency: Pair<String, String> = Pair("0", "INR")
    /**
     * Blocks the completion observer while it is true; only the PurchaseResultHandler callback
     * changes it.
     */
    private var purchaseInProgress = false
    lateinit var binding: SubscriptionFragmentBinding
    lateinit var navController: NavController
    private val buyExtraNotesViewModel: BuyExtraNotesViewModel by viewModels()

    /**
     * Activity-scoped, so the cached response, plan lists, tier flags and session manager outlive
     * this fragment.
     */
    val homeViewModel by activityViewModels<HomeViewModel>()
    /**
     * Null until loaded or copied from homeViewModel; observeSubscriptions fetches only while it
     * is null.
     */
    private var subscriptionResponse: SubscriptionAndNotesResponse? = null
    val homeFragmentViewModel: HomeFragmentViewModel by viewModels()
    /**
     * Created in observeSubscriptions just before setupTabs attaches it to the pager.
     */
    private lateinit var subscriptionViewPagerAdapter: SubscriptionViewPagerAdapter
    /**
     * When false, fetch errors show no snackbar.
     */
    var showErrors = true
    /**
     * The requested tier index from args, tabSelectedLiveData or onPositionChanged; setupTabs maps
     * it to a pager position.
     */
    private var selectedTab = 0
    private val args: SubscriptionFragmentArgs by navArgs()
    /**
     * Comes from the navigation args and is added to the verification payload only when it is
     * non-empty.
     */
    var boughtFrom: String = ""
    /**
     * The plans for the current tier; their product_ids go to billing, and their indexes must
     * match the product details that come back.
     */
    private var subscriptionItems: List<SubscriptionItem> = listOf()
    /**
     * Chooses Select plans only when isPremiumPlan is false, because premium is checked first.
     */
    var isSelectPlans: Boolean = false
    /**
     * The latest product details from onItemsLoaded, matched to subscriptionItems by index.
     */
    var skuDetails: List<ProductDetails>? = null

    @Inject
    lateinit var eventLogger: EventLogger

    /**
     * Plus look: accent-coloured spinner, white background and status bar with dark icons, black
     * close icon and text.
     */
    fun applyPlusTheme() {
        val color = ContextCompat.getColor(requireContext(), R.color.colorAccent)

        // Apply color to spinner (keeping animation)
        val progressBar = binding.progressBar
        if (progressBar.indeterminateDrawable != null) {
            // mutate() gives this bar its own drawable state, so the colour filter does not reach
            // other views that share the drawable.
            val drawable: Drawable = progressBar.indeterminateDrawable.mutate()
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            binding.progressBar.indeterminateDrawable = drawable
        }

        // Change icons and soft button colors for Plus UI
        binding.logo.setImageResource(R.drawable.app_logo) // Change icon
        binding.close.imageTintList =
            ContextCompat.getColorStateList(requireContext(), R.color.black) // Change tint
        binding.container.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        updateStatusBar(R.color.white, true)
        applyTextColor(R.color.black)


    }

    /**
     * Runs inside the activity scope, so window and resources are the activity's; appearanceLight
     * true asks for dark status bar icons on a light bar.
     */
    private fun updateStatusBar(color: Int, appearanceLight: Boolean) = with(requireActivity()) {
        WindowInsetsControllerCompat(window, binding.root).isAppearanceLightStatusBars =
            appearanceLight
        requireActivity().window.statusBarColor =
            ResourcesCompat.getColor(resources, color, null)
    }

    /**
     * Premium look: black spinner and select_color background with dark status bar icons; the
     * logo, close tint and text are white or black depending on the app name.
     */
    fun applyPremiumTheme() {
        val color = ContextCompat.getColor(requireContext(), R.color.black)

        // Apply color to spinner (keeping animation)
        val progressBar = binding.progressBar
        if (progressBar.indeterminateDrawable != null) {
            val drawable = progressBar.indeterminateDrawable.mutate()
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            progressBar.indeterminateDrawable = drawable
        }


        // Change icons and soft button colors for Premium UI

        if (resources.getString(R.string.app_name) == "Neetho" || resources.getString(R.string.app_name) == "Anbe") {
            // Change icon
            binding.logo.setImageResource(R.drawable.logo_white)
            // Change tint
            binding.close.imageTintList =
                ContextCompat.getColorStateList(
                    requireContext(), R.color.white
                )
            applyTextColor(R.color.white)
        } else {
            // Change icon
            binding.logo.setImageResource(R.drawable.logo_black)
            // Change tint
            binding.close.imageTintList =
                ContextCompat.getColorStateList(
                    requireContext(), R.color.black
                )
            applyTextColor(R.color.black)
        }

        binding.container.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.select_color))
        updateStatusBar(
            R.color.select_color, true
        )


    }

    /**
     * Select look: accent spinner, black background and status bar with light icons
     * (appearanceLight false), white logo, close tint and text.
     */
    fun applySelectTheme() {
        val color = ContextCompat.getColor(requireContext(), R.color.colorAccent)

        // Apply color to spinner (keeping animation)
        val progressBar = binding.progressBar
        if (progressBar.indeterminateDrawable != null) {
            val drawable = progressBar.indeterminateDrawable.mutate()
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            progressBar.indeterminateDrawable = drawable
        }

        // Change icons and soft button colors for Select UI

        binding.logo.setImageResource(R.drawable.logo_white)

        // Change tint

        binding.close.imageTintList =
            ContextCompat.getColorStateList(requireContext(), R.color.white)

        binding.container.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black))
        updateStatusBar(R.color.black, false)
        applyTextColor(R.color.white)


    }

    /** The current theme's text colour: the tab titles and the plan pages' texts take it. */
    var textColor = Color.BLACK
        /**
         * Only applyTextColor writes this value.
         */
        private set

    /**
     * Resolves the colour resource once and uses the same colour for selected and unselected tab
     * text. It then pushes the colour only to attached PaymentPageFragment children that have a
     * view, since pages without one have nothing to recolour.
     */
    private fun applyTextColor(color: Int) {
        textColor = ContextCompat.getColor(requireContext(), color)
        binding.tabLayout.setTabTextColors(textColor, textColor)
        childFragmentManager.fragments.filterIsInstance<PaymentPageFragment>().filter { it.view != null }.forEach { it.applyTextColor() }
    }

    /**
     * Called after setupTabs and again on each onSelectionChanged. Each call sets listeners and
     * observers again, recomputes subscriptionItems and starts a new billing flow.
     */
    fun refreshPlans(){
        binding.viewPager.visibility = View.VISIBLE
        // True for any paying tier, including Plus, although the name mentions only two of them.
        val isPremiumOrSelect = homeViewModel.isPlusUser || homeViewModel.isPremiumUser || homeViewModel.isSelectUser


        subscriptionResponse?.let { response ->

            if (response.is_indian && response.show_weekly && !isPremiumOrSelect) {
                binding.imageViewPayViaPlayStore.visibility = View.VISIBLE
            }else{
                binding.imageViewPayViaPlayStore.visibility = View.GONE
            }
        }


        // listen for cross icon click
        binding.close.setOnClickListener {
            // With no previous back-stack entry there is nothing to pop, so it navigates to
            // action_subscription instead.
            if (findNavController().previousBackStackEntry == null) {
                navController.navigate(R.id.action_subscription)
            } else {
                findNavController().popBackStack()
            }


        }


        binding.imageViewPayViaPlayStore.setOnClickListener {
            // The analytics item id depends on which tier the tab holds. Non-Plus users have tabs
            // Plus, Premium, Select, and Plus users have Premium, Select. For example, tab 1 logs
            // PremiumGooglePlay for a non-Plus user and SelectGooglePlay for a Plus user.
            if (binding.tabLayout.selectedTabPosition == 0) {
                if (!homeViewModel.isPlusUser) {
                    eventLogger.logEvent(
                        "select_item",
                        mapOf(
                            FirebaseAnalytics.Param.ITEM_ID to "GooglePlay"
                        ),
                        false
                    )
                } else {
                    eventLogger.logEvent(
                        "select_item",
                        mapOf(
                            FirebaseAnalytics.Param.ITEM_ID to "PremiumGooglePlay"
                        ),
                        false
                    )
                }
            } else if (binding.tabLayout.selectedTabPosition == 1) {
                if (!homeViewModel.isPlusUser) {
                    eventLogger.logEvent(
                        "select_item",
                        mapOf(
                            FirebaseAnalytics.Param.ITEM_ID to "PremiumGooglePlay"
                        ),
                        false
                    )
                } else {
                    eventLogger.logEvent(
                        "select_item",
                        mapOf(
                            FirebaseAnalytics.Param.ITEM_ID to "SelectGooglePlay"
                        ),
                        false
                    )
                }
            } else {
                eventLogger.logEvent(
                    "select_item",
                    mapOf(
                        FirebaseAnalytics.Param.ITEM_ID to "SelectGooglePlay"
                    ),
                    false
                )
            }

        }

        // The theme and event follow the tab's tier, which is shifted by one for Plus users. A
        // position with no matching case, such as 2 for a Plus user, applies no theme.
        if (!homeViewModel.isPlusUser) {
            when (binding.tabLayout.selectedTabPosition) {
                0 -> {
                    eventLogger.logEvent("purchase_plus", true)
                    applyPlusTheme()
                }

                1 -> {
                    eventLogger.logEvent("purchase_premium", true)
                    applyPremiumTheme()
                }

                2 -> {
                    eventLogger.logEvent("purchase_select", true)
                    applySelectTheme()
                }

            }
        } else {
            when (binding.tabLayout.selectedTabPosition) {
                0 -> {
                    eventLogger.logEvent("purchase_premium", true)
                    applyPremiumTheme()
                }

                1 -> {
                    eventLogger.logEvent("purchase_select", true)
                    applySelectTheme()
                }

            }
        }


        // Observe the selected purchase data
        purchaseDataLiveData.observe(viewLifecycleOwner) { purchaseData ->

            val isRecurringPayment =
                subscriptionResponse?.show_recurring_google_productids == true

            // Chooses the recurring launch only when the response flag is true; a null response
            // falls through to the one-time launch.
            if (isRecurringPayment) {
                // Launch recurring subscription
                BillingHelper.launchRecurringPurchase(purchaseData.first)
            } else {
                // Launch one-time purchase
                BillingHelper.launchOneTimePurchase(purchaseData.first)
            }
        }

        // Handle purchase completion
        purchaseCompleteLiveData.observe(viewLifecycleOwner) { purchaseData ->
            purchaseData?.let {
                // Setting the value to null fires this observer again with null, which the let
                // skips.
                if (!purchaseInProgress) { // Prevent multiple triggers
                    purchaseCompleteLiveData.value =
                        null // Reset immediately to prevent repeated events


                    // Example: with boughtFrom "" the payload has two keys; with a non-empty value
                    // it also gets bought_from.
                    val purchaseDetails = if (boughtFrom.isEmpty()) {
                        hashMapOf(
                            "purchase_token" to it.first,
                            "product_id" to it.second
                        )
                    } else {
                        hashMapOf(
                            "purchase_token" to it.first,
                            "product_id" to it.second,
                            "bought_from" to boughtFrom
                        )
                    }

                    // The handler gets the current selectedTab and navController, and reports the
                    // in-progress state back through the lambda.
                    buyExtraNotesViewModel.verifyGooglePurchase(purchaseDetails)
                        .observe(viewLifecycleOwner, PurchaseResultHandler(
                            eventLogger = eventLogger,
                            context = requireContext(),
                            root = binding.root,
                            homeViewModel = homeViewModel,
                            selectedTab = selectedTab,
                            navController = navController,
                            setPurchaseInProgress = { purchaseInProgress = it }
                        ))

                }
            }
        }


        // Premium wins over Select, and Plus is the fallback. Each family prefers the non-empty
        // cached list on homeViewModel, then the response's cashfree list for Indian users or the
        // Google Play recurring list for others, weekly variant when show_weekly. Example:
        // non-Indian, show_weekly false, empty premiumPlans gives
        // subscription_plans.googleplay_recurring_plans. A null response keeps the previous items.
        subscriptionResponse?.let { response ->

            subscriptionItems = if (isPremiumPlan)
                homeViewModel.premiumPlans.ifEmpty {
                    if (response.is_indian) {
                        if (response.show_weekly)
                            response.subscription_plans_with_weekly.cashfree_plans_v1
                        else
                            response.subscription_plans.cashfree_plans_v1

                    } else {
                        if (response.show_weekly)
                            response.subscription_plans_with_weekly.googleplay_recurring_plans
                        else
                            response.subscription_plans.googleplay_recurring_plans
                    }
                }
            else {
                if (isSelectPlans)
                    homeViewModel.selectPlans.ifEmpty {
                        if (response.is_indian) {
                            if (response.show_weekly)
                                response.select_plans_weekly.cashfree_plans
                            else
                                response.select_plans.cashfree_plans

                        } else {
                            if (response.show_weekly)
                                response.select_plans_weekly.googleplay_recurring_plans
                            else
                                response.select_plans.googleplay_recurring_plans
                        }
                    }
                else
                    homeViewModel.plusPlans.ifEmpty {
                        if (response.is_indian) {
                            if (response.show_weekly)
                                response.plus_plans_weekly.cashfree_plans_v1
                            else
                                response.plus_plans.cashfree_plans_v1

                        } else {
                            if (response.show_weekly)
                                response.plus_plans_weekly.googleplay_recurring_plans
                            else
                                response.plus_plans.googleplay_recurring_plans
                        }

                    }
            }
        }




        // Fetch subscription list and amount per month
        val productIds = subscriptionItems.map { it.product_id }


        // Sends the billing session, the product ids, the recurring flag and isPremiumOrSelect;
        // the reply arrives through the SelectionListener below.
        subscriptionResponse?.let { response ->

            BillingHelper.launchPurchaseFlow(
                requireContext(),
                homeViewModel.billingSession,
                productIds,
                response.show_recurring_google_productids,
                false,
                isPremiumOrSelect,
                object : SelectionListener {
                    // Logs the event and forwards the last selected pair for verification; if none
                    // was selected, the forwarded value is null and nothing is verified.
                    override fun onReset() {
                        eventLogger.logEvent(
                            "purchases",
                            true
                        )

                        // Forward the selected purchase for verification
                        purchaseCompleteLiveData.value = purchaseDataLiveData.value
                    }

                    override fun onPairSelected(
                        purchaseData: Pair<String, String>
                    ) {
                        // Setting this value fires the observer above that launches the purchase.
                        purchaseDataLiveData.value = purchaseData
                    }

                    override fun onItemsLoaded(skuList: List<ProductDetails>) {
                        skuDetails = skuList

                        // Builds each label pair from the item at the same index as its product
                        // details.
                        skuListLiveData.value = subscriptionItems.mapIndexed { index, item ->

                            val amountPerMonth = skuDetails?.let { skuDetails ->
                                subscriptionResponse?.takeIf { !it.is_indian }?.let {
                                    try {
                                        // Recurring products show the formatted price of the first
                                        // pricing phase of the first offer. One-time products show
                                        // the currency symbol and priceAmountMicros divided by
                                        // 1000000 in whole units; for example, 149990000 micros
                                        // gives 149, and the fraction is dropped.
                                        if (subscriptionResponse?.show_recurring_google_productids == true) {
                                            skuDetails[index].subscriptionOfferDetails?.get(0)?.pricingPhases
                                                ?.pricingPhaseList?.get(0)?.formattedPrice.toString()
                                        } else {
                                            "${
                                                Currency.getInstance(skuDetails[index].oneTimePurchaseOfferDetails?.priceCurrencyCode).symbol
                                            } " +
                                                    "${skuDetails[index].oneTimePurchaseOfferDetails?.priceAmountMicros?.div(1000000)}"
                                        }
                                    } catch (e: Exception) {
                                        // A missing index or a null currency code throws, and then
                                        // the label falls back to the plain amount with no symbol.
                                        UiUtils.reportError(e)
                                        e.printStackTrace()
                                        item.amount.toString()
                                    }
                                } ?: "₹ ${item.amount}"
                            } ?: "₹ ${item.amount}"

                            // Example: period 1 with "week" in the product id gives "1  Week",
                            // period 1 otherwise gives "1  Month", and period 3 gives "3 Months".
                            val duration = if (item.period == 1) {
                                "${item.period}  ${if (item.product_id.contains("week")) "Week" else "Month"}"
                            } else {
                                "${item.period} Months"
                            }

                            Pair(duration, amountPerMonth)
                        }
                    }

                }
            )
        }
    }

    /**
     * Builds a new pager adapter on each call from the current tier flags and boughtFrom. With a
     * null response it fetches from the server; otherwise it reuses the response cached on
     * homeViewModel. Both paths end in setupTabs then refreshPlans.
     */
    private fun observeSubscriptions() {
        // Set up ViewPager adapter
        subscriptionViewPagerAdapter = SubscriptionViewPagerAdapter(
            this, homeViewModel.isPlusUser, homeViewModel.isPremiumUser, boughtFrom
        )
        binding.viewPager.apply {
            // Pages change only through the tabs.
            isUserInputEnabled = false // Disable swiping
        }

        subscriptionResponse.let {
            if (subscriptionResponse == null) {
                // Observe subscription data
                buyExtraNotesViewModel.fetchSubscriptionAndNotes()
                    .observe(viewLifecycleOwner) { response ->
                        when (response) {
                            is ApiResponse.Loading -> {
                                // The pager stays hidden until the data arrives.
                                binding.progressBar.visibility = View.VISIBLE
                                binding.viewPager.visibility = View.GONE
                            }

                            is ApiResponse.Success -> {
                                // Caching the response on homeViewModel lets later calls and other
                                // screens skip the fetch.
                                homeViewModel.subscriptionAndNotes = response.data
                                subscriptionResponse = response.data
                                binding.progressBar.visibility = View.GONE
                                binding.viewPager.visibility = View.VISIBLE
                                setupTabs()

                                refreshPlans()
                            }

                            is ApiResponse.Error -> {
                                if (showErrors) {
                                    // A backend error with a message gets the detailed snackbar;
                                    // any other error shows the generic error_message string.
                                    if (response.errorResponse.is_backend_error && !response.errorResponse.message.isNullOrEmpty()) UiHelpers.showErrorSnackbarConstraint(
                                        binding.root, "binding.root",
                                        response, requireContext(),
                                        binding.root
                                    )
                                    else UiUtils.showSnackbar(
                                        requireContext(),
                                        binding.root,
                                        resources.getString(R.string.error_message)
                                    )
                                }
                            }

                            else -> {}
                        }
                    }
            } else {
                // Copies the cached value back, so a newer cached response replaces the local one.
                subscriptionResponse = homeViewModel.subscriptionAndNotes
                setupTabs()

                refreshPlans()
            }
        }
    }

    /**
     * Non-Plus users get three tabs and Plus users get two; titles and icons are chosen by
     * position from the same arrays.
     */
    private fun setupTabs() {
        val tabTab = binding.tabLayout
        val viewPager = binding.viewPager
        viewPager.adapter = subscriptionViewPagerAdapter
        // Define tab titles and icons conditionally
        val tabTitles: Array<String>
        val tabIcons: Array<Int>

        if (!homeViewModel.isPlusUser) {
            tabTitles = arrayOf(
                "Plus", "Premium", "Select"
            )
            tabIcons = arrayOf(
                R.drawable.plus_icon_tab,
                R.drawable.premium_icon_tab,
                R.drawable.select_icon_tab
            )
        } else {
            tabTitles = arrayOf(
                "Premium", "Select"
            )
            tabIcons = arrayOf(
                R.drawable.premium_icon_tab,
                R.drawable.select_icon_tab
            )
        }

        // Link TabLayout and ViewPager with custom titles and icons
        TabLayoutMediator(tabTab, viewPager) { tab, position ->
            tab.text = tabTitles[position] // Set custom title
            tab.icon = ContextCompat.getDrawable(requireContext(), tabIcons[position]) // Set icon
        }.attach()

        // Maps the requested tier to a pager position. Non-Plus: 0→2, 1→1, anything else→0. Plus:
        // 0→1, 1→0, anything else→0. For example, selectedTab 0 for a non-Plus user opens page 2,
        // the Select tab.
        val tabToSet = if (!homeViewModel.isPlusUser) {
            when (selectedTab) {
                0 -> 2
                1 -> 1
                else -> 0
            }
        } else {
            when (selectedTab) {
                0 -> 1
                1 -> 0
                else -> 0
            }
        }

        // Jumps without animation so the first visible page is already the target.
        viewPager.setCurrentItem(tabToSet, false)

        // The listener gets this fragment so tab changes can drive it.
        tabTab.addOnTabSelectedListener(SubscriptionTabSelectedListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The plan pages reach only a live screen's session: this one goes with its view.
        if (homeViewModel.paymentSessionManager === session) homeViewModel.paymentSessionManager = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Puts back a white status bar with dark icons, so the tier colour does not stay on other
        // screens.
        updateStatusBar(R.color.white, true)
    }

    /**
     * The manager installed in onViewCreated, kept for the identity check in onDestroyView.
     */
    private var session: PaymentSessionManager? = null
    /**
     * pendingPosition and pendingFlag record the last onSelectionChanged arguments.
     */
    var pendingPosition: Int? = null
    /**
     * Starts true, so the first plan list is the premium family until a selection changes it.
     */
    var isPremiumPlan: Boolean = true
    var pendingFlag: Boolean = false

    // -------- saved memory --------
    var premiumPosition = 1
    var selectPosition = 1
    var plusPosition = 1

    companion object {
        const val DEFAULT_TAB = 0
    }

    /**
     * The binding must be set before observeSubscriptions, which touches views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize ViewBinding
        binding = SubscriptionFragmentBinding.bind(view)
        navController = findNavController()


        // Observe the tab selection from HomeViewModel
        homeViewModel.tabSelectedLiveData.observe(viewLifecycleOwner) { position ->
            selectedTab = position
            observeSubscriptions()
        }

        selectedTab = args.selectedTab
        boughtFrom = args.boughtFrom
        // Prefilling from the cache lets observeSubscriptions skip the fetch when data was already
        // loaded.
        subscriptionResponse = homeViewModel.subscriptionAndNotes

        observeSubscriptions()

        // Child plan pages reach this fragment through homeViewModel; each callback changes the
        // shared state and rebuilds part of the screen.
        homeViewModel.paymentSessionManager = object : PaymentSessionManager {

            override fun onPositionChanged(position: Int) {
                selectedTab = position
                observeSubscriptions()
            }

            // Sets which plan family refreshPlans will load and remembers the position for that
            // family (premium, else Select, else Plus), then rebuilds the plans and billing flow.
            override fun onSelectionChanged(
                position: Int,
                isPremium: Boolean,
                flag: Boolean,
                isSelect: Boolean
            ) {
                pendingPosition = position
                isPremiumPlan = isPremium
                isSelectPlans = isSelect
                pendingFlag = flag

                if (isPremium) premiumPosition = position
                else if (isSelect) selectPosition = position
                else plusPosition = position

                refreshPlans()
            }

            override fun onCardHidden() {
                // Hides the card only; nothing in this fragment shows it again.
                binding.cardView.visibility = View.GONE
            }
        }
        session = homeViewModel.paymentSessionManager
    }
}
