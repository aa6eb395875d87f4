/*
 * Runs a subscription checkout screen that pays through a UPI mandate. It shows one of six layouts
 * at a time (pay options, UPI entry, processing, timeout, pending/failed, success) by toggling
 * their visibility in response to LiveData from PhonePeViewModel. A payment starts in
 * startPaymentFlow, which puts PaymentCallbacks on the activity-shared HomeViewModel and fetches
 * the subscription. An order id then leads to checkMandate, whose response either shows success or
 * opens the returned intent URL in an external app. When that app returns, pollRunnable checks the
 * mandate status every ten seconds until the cancel dialog or onDestroyView removes it. The
 * amount, the label and the subscription id are fields shared by the observers, the launcher and
 * the poll loop.
 */
package com.brirafen.app.ui.subscriptions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs

import com.ixtarel.app.R
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.PhonePeViewModel

import databinding.FragmentPhonePeBinding

import dialogs.CancelTransactionBottomSheetDialog
import dialogs.OpenUpiAppBottomSheetDialog

import java.math.BigDecimal
import java.util.Currency

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import app.ui.home.actions.BaseFragment as BasePhonePeFragment
import payment.PhonePeFragmentArgs

import app.analytics.EventLogger
import app.analytics.PaymentCallbacks as PaymentCallback
import app.analytics.UiUtils.logException
import app.analytics.UiUtils.showDialog as showBottomSheet

class PhonePeFragment : BasePhonePeFragment(R.layout.fragment_phone_pe) {
    /**
     * Set in onViewCreated and cleared in onDestroyView; every access uses !!, so each use must
     * happen while the view exists.
     */
    private var _binding: FragmentPhonePeBinding? = null
    private lateinit var navController: NavController
    private val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * The owner lambda returns this fragment, so this view model is dropped with the fragment,
     * while homeViewModel lives as long as the activity.
     */
    private val phonePeViewModel: PhonePeViewModel by viewModels<PhonePeViewModel>({ this })
    private val navArgs by navArgs<PhonePeFragmentArgs>()
    @Inject
    lateinit var eventLogger: EventLogger
    @Inject
    lateinit var openUpiAppBottomSheetDialog: OpenUpiAppBottomSheetDialog
    @Inject
    lateinit var cancelTransactionBottomSheetDialog: CancelTransactionBottomSheetDialog
    /**
     * Holds the amount string and the currency code that BigDecimal and Currency.getInstance parse
     * when a purchase is logged. It is set from navArgs in onViewCreated and replaced when
     * subscriptionData reports success.
     */
    private var amountAndCurrency: Pair<String, String> = Pair("0", "INR") // amount and currency
    /**
     * The INR symbol for the default locale followed by the price, for example "₹499" for a price
     * of 499 where the symbol is ₹.
     */
    private var amountLabel: String? = null
    /**
     * Filled from the mandate response; pollRunnable dereferences it with !!, so upiLauncher
     * starts polling only when it is non-null.
     */
    private var subscriptionId: String? = null
    /**
     * Records whether the last Try Again came from the pending state rather than the failed state;
     * navigateBack reads and clears it.
     */
    private var isRetryPending = false
    private var dotCount = 3
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each tick increments dotCount and shows dotCount % 4 dots. Starting from 3, the runs show 0,
     * 1, 2, 3, 0… dots, one full cycle per second at 250 ms a tick.
     */
    private val dotsRunnable = object : Runnable {
        override fun run() {
            dotCount++
            val dotString = StringBuilder("")
            for (i in 0 until dotCount % 4) {
                dotString.append(".")
            }
            _binding!!.textViewDots.text = dotString.toString()
            // Reposting itself keeps the animation going; mandateData2 removes pending ticks
            // before posting so that only one chain runs.
            mainHandler.postDelayed(this, 250) // Update every 250 milliseconds
        }
    }

    private val pollHandler = Handler(Looper.getMainLooper())
    private var countDownTimer: CountDownTimer? = null

    /**
     * Builds a fresh parameter map from the current subscriptionId on each run. It runs on the
     * main looper, so it shares a thread with the LiveData observers.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            val params = HashMap<String, Any>()
            params["subscription_id"] = subscriptionId!!
            phonePeViewModel.checkMandateStatus(params)
            // Reposting from inside run keeps a single pending callback per chain, and
            // removeCallbacks(pollRunnable) clears it.
            pollHandler.postDelayed(this, 10_000) // Re-check every 10s
        }
    }

    /**
     * Hides the soft keyboard from the screen.
     *
     * @param context The context used to reach the input method service.
     * @param view The view whose window holds the keyboard.
     */
    private fun hideKeyboard(context: Context, view : View) {
        // Any failure is logged and swallowed, so hiding the keyboard never aborts the navigation
        // or payment step that called it.
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, /* flags= */ 0)
        } catch (e: Exception) {
            logException(e)
            e.printStackTrace()
        }
    }

    /**
     * Steps back according to which layout is visible, and the first matching branch wins. UPI
     * entry returns to pay options, processing asks for confirmation, pending with a retry returns
     * to pay options, and anything else leaves the screen.
     */
    private fun navigateBack() {
        when {
            _binding!!.layoutEnterUpi.visibility == View.VISIBLE -> {
                hideKeyboard(requireContext(), _binding!!.enterUpiId)
                _binding!!.layoutPayOptions.visibility = View.VISIBLE
                _binding!!.layoutEnterUpi.visibility = View.GONE
                _binding!!.layoutPaymentProcessing.visibility = View.GONE
                _binding!!.layoutTransactionTimeout.visibility = View.GONE
                _binding!!.layoutTransactionPendingFailed.visibility = View.GONE
                _binding!!.layoutPaymentSuccess.visibility = View.GONE
            }
            _binding!!.layoutPaymentProcessing.visibility == View.VISIBLE -> { // Ask before cancelling the transaction
                // Both callbacks are reassigned on each back press. Cancel stops polling and
                // returns to UPI entry; continue leaves the processing state and polling
                // untouched.
                cancelTransactionBottomSheetDialog.onCancelClick = {
                    pollHandler.removeCallbacks(pollRunnable)
                    resetToEnterUpi()
                }
                cancelTransactionBottomSheetDialog.onContinueClick = {}
                showBottomSheet(cancelTransactionBottomSheetDialog, childFragmentManager, "Cancel Transaction bottom sheet dialog")
            }
            _binding!!.layoutTransactionPendingFailed.visibility == View.VISIBLE && isRetryPending -> { // Back to the payment options
                isRetryPending = false
                hideKeyboard(requireContext(), _binding!!.enterUpiId)
                _binding!!.layoutPayOptions.visibility = View.VISIBLE
                _binding!!.layoutEnterUpi.visibility = View.GONE
                _binding!!.layoutPaymentProcessing.visibility = View.GONE
                _binding!!.layoutTransactionTimeout.visibility = View.GONE
                _binding!!.layoutTransactionPendingFailed.visibility = View.GONE
                _binding!!.layoutPaymentSuccess.visibility = View.GONE
            }
            else -> { // Report where to return to and leave this screen
                // Derives the code passed to navigateTo. For example, source 0 gives 2 normally
                // but 0 while a live subscription is being created, source 1 gives 1 in both
                // cases, and any other source gives 0.
                val returnCode = if (!homeViewModel.isCreatingLiveSubscription) {
                    when (navArgs.source) {
                        0 -> 2
                        1 -> 1
                        else -> 0
                    }
                } else {
                    when (navArgs.source) {
                        1 -> 1
                        else -> 0
                    }
                }
                // If navigateObj is null nothing is reported, but the back stack is still popped.
                homeViewModel.navigateObj?.navigateTo(returnCode)
                navController.popBackStack()
            }
        }
    }

    private fun logPurchaseAndShowSuccess() {
        // Launched on the view model's scope, so the refresh of the user's info is not tied to
        // this view.
        phonePeViewModel.viewModelScope.launch { phonePeViewModel.fetchOwnInfo() }
        try {
            eventLogger.logEvent("purchases")
            // A non-numeric amount or an unknown currency code throws here; the catch keeps the
            // success layout from being skipped.
            val value = BigDecimal(amountAndCurrency.first)
            val currency = Currency.getInstance(amountAndCurrency.second)
            // When purchaseLogger is null, only the "purchases" event is logged.
            eventLogger.purchaseLogger?.logPurchase(value, currency)
        } catch (e: Exception) {
            logException(e)
        }
        // Hide other views and show success
        with(_binding!!) {
            layoutPayOptions.visibility = View.GONE
            layoutEnterUpi.visibility = View.GONE
            layoutPaymentProcessing.visibility = View.GONE
            layoutTransactionTimeout.visibility = View.GONE
            layoutTransactionPendingFailed.visibility = View.GONE
            layoutPaymentSuccess.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the pending/failed layout. isPending picks the heading and message, and msg goes into
     * the disclaimer either way.
     */
    private fun showPaymentStatus(isPending: Boolean, msg: String) {
        with(_binding!!) {
            layoutPayOptions.visibility = View.GONE
            layoutEnterUpi.visibility = View.GONE
            layoutPaymentProcessing.visibility = View.GONE
            layoutTransactionTimeout.visibility = View.GONE
            layoutTransactionPendingFailed.visibility = View.VISIBLE
            layoutPaymentSuccess.visibility = View.GONE
            textviewPaymentStatusAmount.text = amountLabel
            if (isPending) {
                textviewPaymentStatus.text = "Payment\npending"
                textviewPaymentMessage.text = "Your payment is being processed. We'll notify you once it's complete."
                textviewPayStatusDisclaimer.text = msg
                buttonPaymentStatus.text = "Try Again"
            } else { // Failed
                textviewPaymentStatus.text = "Payment\nfailed"
                textviewPaymentMessage.text = "Oops! Your payment couldn't be completed. Please try again."
                textviewPayStatusDisclaimer.text = msg
                buttonPaymentStatus.text = "Try Again"
            }
            // Uses white when the app name equals either of the two listed names, otherwise black;
            // onViewCreated applies the same rule.
            val textColor = resources.getColor(
                if (resources.getString(R.string.app_name) == "Neetho" || resources.getString(
                        R.string.app_name
                    ) == "Anbe"
                ) R.color.white
                else R.color.black,
                null
            )
            buttonPaymentStatus.setTextColor(textColor)
            buttonPaymentStatus.setOnClickListener { // This "Try Again" button takes you back to the UPI entry state
                // The listener is replaced each time this runs, so it captures the latest
                // isPending for navigateBack to check.
                isRetryPending = isPending
                with(_binding!!) {
                    layoutPayOptions.visibility = View.GONE
                    layoutEnterUpi.visibility = View.VISIBLE
                    layoutPaymentProcessing.visibility = View.GONE
                    layoutTransactionTimeout.visibility = View.GONE
                    layoutTransactionPendingFailed.visibility = View.GONE
                    layoutPaymentSuccess.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Registered in a property initializer, so it is registered while the fragment is constructed,
     * as the Activity Result API requires. The result code and data are ignored: returning from
     * the UPI app only starts polling.
     */
    private val upiLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (subscriptionId != null) {
                pollHandler.post(pollRunnable)
            }
        }

    /**
     * Overwrites paymentCallbacks on the shared HomeViewModel, then fetches the subscription for
     * packageId. onOrderCreated is left for whoever invokes these callbacks.
     */
    private fun startPaymentFlow() {
        homeViewModel.paymentCallbacks = object : PaymentCallback {
            override fun onPaymentInitiated() {
            }

            override fun onOrderCreated(orderId: String) {
                val params = hashMapOf("order_id" to orderId)
                if (!navArgs.boughtFrom.isNullOrEmpty()) {
                    // The navArgs property cannot be smart-cast, so !! restates the non-null check
                    // just above.
                    params["bought_from"] = navArgs.boughtFrom!!
                }
                phonePeViewModel.viewModelScope.launch {
                    phonePeViewModel.checkMandate(params)
                }
            }
        }
        // packageId is sent as a string under the "id" key.
        val params = hashMapOf("id" to navArgs.packageId.toString())
        phonePeViewModel.viewModelScope.launch {
            phonePeViewModel.fetchSubscription(params)
        }
    }

    /**
     * Clearing the text fires the TextWatcher, which disables and greys the verify button again.
     */
    private fun resetToEnterUpi() {
        _binding!!.enterUpiId.setText("")
        _binding!!.showError.visibility = View.GONE
        _binding!!.enterUpiId.setTextColor(requireActivity().resources.getColor(R.color.black))
        _binding!!.edittextClear.visibility = View.GONE
        _binding!!.layoutPayOptions.visibility = View.GONE
        _binding!!.layoutEnterUpi.visibility = View.VISIBLE
        _binding!!.layoutPaymentProcessing.visibility = View.GONE
        _binding!!.layoutTransactionTimeout.visibility = View.GONE
        _binding!!.layoutTransactionPendingFailed.visibility = View.GONE
        _binding!!.layoutPaymentSuccess.visibility = View.GONE
    }

    /**
     * Removes queued polls so checkMandateStatus stops being requested once the view is gone; the
     * binding is cleared last.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clean up handlers to prevent memory leaks
        pollHandler.removeCallbacks(pollRunnable)
        countDownTimer?.cancel()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers below use viewLifecycleOwner, so they detach when the view is destroyed
        // and are registered again for a new view.
        _binding = FragmentPhonePeBinding.bind(view)

        navController = NavHostFragment.findNavController(this)
        // --- LiveData Observers for ViewModel Response ---
        phonePeViewModel.run {
            booleanResponseData.observe(viewLifecycleOwner, Observer {
                val statusObj = it.jsonObject
                // "success" shows success. Otherwise a message containing "cancelled", in any
                // case, returns to UPI entry, and any other message is shown as a failure.
                if ("success" == statusObj["status"]!!.jsonPrimitive.content) {
                    logPurchaseAndShowSuccess()
                } else {
                    if (statusObj["message"].toString().lowercase().contains("cancelled")) {
                        resetToEnterUpi()
                    } else {
                        showPaymentStatus(false, statusObj["message"]!!.jsonPrimitive.content)
                    }
                }
            })

            // Shows the processing layout and restarts the dots; removing first prevents a second
            // animation chain.
            mandateData2.observe(viewLifecycleOwner, Observer {
                with(_binding!!) {
                    layoutPayOptions.visibility = View.GONE
                    layoutEnterUpi.visibility = View.GONE
                    layoutPaymentProcessing.visibility = View.VISIBLE
                    layoutTransactionTimeout.visibility = View.GONE
                    layoutTransactionPendingFailed.visibility = View.GONE
                    layoutPaymentSuccess.visibility = View.GONE
                }
                mainHandler.removeCallbacks(dotsRunnable)
                mainHandler.post(dotsRunnable)
            })

            mandateData.observe(viewLifecycleOwner, Observer {
                // JsonElement.toString renders string primitives with quotes, so the quotes are
                // stripped; for example "\"active\"" becomes "active". Statuses other than active
                // and pending only store subscriptionId.
                subscriptionId = it.jsonObject["data"]!!.jsonObject["subscription_id"].toString().replace("\"", "")
                when (it.jsonObject["registration_status"].toString().replace("\"", "")) {
                    "active" -> {
                        logPurchaseAndShowSuccess()
                    }

                    "pending" -> {
                        // Opened through upiLauncher, so returning from the UPI app triggers
                        // polling.
                        val url = it.jsonObject["data"]!!.jsonObject["intent_url"]!!.jsonPrimitive.content
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        upiLauncher.launch(intent)
                    }
                }
            })

            // The emitted value is ignored; any emission shows the pending state with a fixed sync
            // message.
            mandateData3.observe(viewLifecycleOwner, Observer {
                showPaymentStatus(true, "Payment status syncing with your bank \nUsually takes between 10–25 seconds")
            })

            booleanResponseData2.observe(viewLifecycleOwner, Observer {
                // Compares whole JSON elements, so only a string primitive "paid" matches; any
                // other value or a missing key does nothing.
                if (it.jsonObject["status"] == JsonPrimitive("paid")) {
                    logPurchaseAndShowSuccess()
                }
            })

            // Hides all six layouts, so none of them stays visible.
            cashFreeData.observe(viewLifecycleOwner, Observer {
                with(_binding!!) {
                    layoutPayOptions.visibility = View.GONE
                    layoutEnterUpi.visibility = View.GONE
                    layoutPaymentProcessing.visibility = View.GONE
                    layoutTransactionTimeout.visibility = View.GONE
                    layoutTransactionPendingFailed.visibility = View.GONE
                    layoutPaymentSuccess.visibility = View.GONE
                }
            })

            // Shows the pending/failed layout with the amount first. SUCCESS then switches to
            // success, CANCELLED returns to UPI entry, and other values fill in failure or pending
            // text.
            statusData.observe(viewLifecycleOwner, Observer {
                with(_binding!!) {
                    layoutPayOptions.visibility = View.GONE
                    layoutEnterUpi.visibility = View.GONE
                    layoutPaymentProcessing.visibility = View.GONE
                    layoutTransactionTimeout.visibility = View.GONE
                    layoutTransactionPendingFailed.visibility = View.VISIBLE
                    layoutPaymentSuccess.visibility = View.GONE

                    textviewPaymentStatusAmount.text = amountLabel
                    when (it.jsonObject["status"].toString().replace("\"", "")) {
                        "SUCCESS" -> {
                            logPurchaseAndShowSuccess()
                        }

                        "FAILED", "FAILURE" -> {
                            textviewPaymentStatus.text = "Payment\nfailed"
                            textviewPaymentMessage.text = "Oops! Your payment couldn't be completed. Please try again."
                            textviewPayStatusDisclaimer.text = "If the amount is debited, it will be refunded within 5 - 7 working days"
                            // These branches use buttonTryagain, not buttonPaymentStatus, and both
                            // reset to UPI entry on click.
                            buttonTryagain.text = "Try Again"
                            // Forces black here instead of the app-name rule used elsewhere.
                            buttonTryagain.setTextColor(resources.getColor(R.color.black))
                            buttonTryagain.setOnClickListener {
                                resetToEnterUpi()
                            }
                        }

                        "CANCELLED" -> {
                            resetToEnterUpi()
                        }

                        else -> {
                            textviewPaymentStatus.text = "Pending\nPayment"
                            textviewPaymentMessage.text = "Your payment is being processed. We'll notify you once it's complete."
                            textviewPayStatusDisclaimer.text = "Payment status syncing with your bank \nUsually takes between 10–25 seconds"
                            buttonTryagain.text = "Try Again"
                            buttonTryagain.setTextColor(resources.getColor(R.color.black))
                            buttonTryagain.setOnClickListener {
                                resetToEnterUpi()
                            }
                        }
                    }
                }
            })

            // A user_id of 0 is treated as no user and is not stored.
            ownInfoData.observe(viewLifecycleOwner, Observer { thisUser ->
                if (thisUser.user_id != 0) {
                    homeViewModel.setOwnInfo(thisUser)
                }
            })

            // A JSON boolean true renders as "true" and matches, while a string "true" renders
            // with quotes and does not.
            subscriptionData.observe(viewLifecycleOwner, Observer { sub ->
                if (sub["success"].toString() == "true") {
                    amountAndCurrency = Pair(sub["amount"].toString(), sub["currency"].toString())
                }
            })

            // resetToEnterUpi hides this error again.
            errorData.observe(viewLifecycleOwner, Observer { error ->
                _binding!!.showError.visibility = View.VISIBLE
                _binding!!.showError.text = error.toString()
            })
        }

        // The currency is fixed to INR until subscriptionData replaces the pair.
        amountAndCurrency = Pair(navArgs.amount.toString(), "INR")
        amountLabel = Currency.getInstance("INR").symbol + navArgs.price.toString()
        with(_binding!!) {
            tvAmount.text = amountLabel
            buttonVerifyUpi.text = "Verify and Pay " + amountLabel
            textviewUpiAmount.text = amountLabel
            backButton.setOnClickListener {
                navigateBack()
            }
            // An empty listener makes the progress overlay consume taps, so views beneath it do
            // not receive them.
            progressLayout.setOnClickListener{}
            edittextClear.setOnClickListener {
                enterUpiId.setText("")
            }
            val context = requireContext()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("upi://mandate"))
            val upiApps = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (upiApps.isEmpty()) {
                layoutMandateUpiApps.visibility = View.GONE
            } else {
                layoutMandateUpiApps.visibility = View.VISIBLE
                // Each row is inflated without attaching and then added explicitly. The dialog is
                // one injected instance, so every tap overwrites its icon and package name before
                // showing it.
                upiApps.forEach { app ->
                    val icon = app.loadIcon(requireContext().packageManager)
                    var upiPackageName = app.activityInfo.packageName

                    val itemView = layoutInflater.inflate(R.layout.item_upi_app, upiAppsContainer, false)

                    itemView.findViewById<ImageView>(R.id.upiAppIcon).setImageDrawable(icon)
                    itemView.setOnClickListener {
                        openUpiAppBottomSheetDialog.appIcon = icon
                        openUpiAppBottomSheetDialog.appPackageName = upiPackageName
                        showBottomSheet(openUpiAppBottomSheetDialog, childFragmentManager, "Open UPI app bottom sheet dialog")
                    }

                    upiAppsContainer.addView(itemView)
                }
            }
            layoutEnterUpiId.setOnClickListener {
                resetToEnterUpi()
            }
            // Card, wallet, netbanking and verify all start the same flow; only verify hides the
            // keyboard first.
            layoutCard.setOnClickListener {
                startPaymentFlow()
            }
            layoutWallet.setOnClickListener {
                startPaymentFlow()
            }
            layoutNetbanking.setOnClickListener {
                startPaymentFlow()
            }
            buttonVerifyUpi.setOnClickListener {
                hideKeyboard(requireContext(), enterUpiId)
                startPaymentFlow()
            }

            // Computed once and also captured by the TextWatcher below for the enabled button.
            val textColor = resources.getColor(
                if (resources.getString(R.string.app_name) == "Neetho" || resources.getString(R.string.app_name) == "Anbe") {
                    R.color.white
                } else R.color.black,
                null
            )
            buttonTryagain.setTextColor(textColor)
            textViewProcessing.setTextColor(textColor)
            textViewDots.setTextColor(textColor)
            buttonTryagain.setOnClickListener {
                resetToEnterUpi()
            }
            enterUpiId.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(char: CharSequence, start: Int, count: Int, after: Int) {
                    // No implementation needed.
                }

                // An empty field disables the verify button and makes it grey; any text enables it
                // with the accent background and textColor.
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    val verifyButton = buttonVerifyUpi
                    if (_binding!!.enterUpiId.text.toString().isEmpty()) {
                        verifyButton.setEnabled(false)
                        verifyButton.setBackgroundResource(R.drawable.background_grey_radius_100)
                        verifyButton.setTextColor(requireActivity().resources.getColor(R.color.grey))
                    } else {
                        verifyButton.setEnabled(true)
                        verifyButton.setBackgroundResource(R.drawable.background_accent_radius_100)
                        verifyButton.setTextColor(textColor)
                    }
                }

                override fun afterTextChanged(editable: Editable) {
                    // No implementation needed.
                }
            })

            // Other options show unless paymentGateway is exactly "phonepe", which includes a null
            // gateway. UPI entry always shows.
            val showOtherOptions = navArgs.paymentGateway != "phonepe"
            layoutMandateUpiApps.visibility = if (upiApps.isNotEmpty()) View.VISIBLE else View.GONE
            layoutEnterUpiId.visibility = View.VISIBLE
            layoutCard.visibility = if (showOtherOptions) View.VISIBLE else View.GONE
            layoutNetbanking.visibility = if (showOtherOptions) View.VISIBLE else View.GONE
            layoutWallet.visibility = if (showOtherOptions) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reapplied on every resume, including the return from the launched UPI app: light-status-bar
     * appearance gives dark icons on the white bar.
     */
    override fun onResume() {
        super.onResume()
        // Dark status bar icons on a white status bar
        with(requireActivity().window) {
            WindowCompat.getInsetsController(this, _binding!!.root).apply {
                isAppearanceLightStatusBars = true
            }
            setStatusBarColor(resources.getColor(R.color.white, null))
        }
    }
}
