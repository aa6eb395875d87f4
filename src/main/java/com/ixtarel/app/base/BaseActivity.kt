/*
 * Runs two purchase paths, Play Billing through BillingManager and Cashfree through
 * CFPaymentService, and hands orders, verification and plan loading to a PaymentPresenter.
 * openSubscriptionPurchase and openExtraNotesPurchase read the PaymentResponse cached in
 * AppApplication, or ask the presenter to load plans. A cached SkuDetails list with at least three
 * entries opens a dedicated purchase activity; otherwise queryProductDetails fetches and caches
 * SKU details and re-enters the open method. onCreate must run first, because it creates the
 * presenter before Firebase and billing setup use it. It also signs in to Firebase, with a custom
 * token if no user is signed in.
 */
package com.ixtarel.app.base

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ixtarel.app.AppApplication
import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.entities.PaymentMessage
import com.ixtarel.app.models.entities.PaymentResponse
import com.ixtarel.app.models.entities.PurchaseList
import com.ixtarel.app.models.entities.PurchaseListHash
import com.ixtarel.app.models.firebaseModel.EventsResponse
import com.ixtarel.app.models.responses.FirebaseTokenResponse
import com.ixtarel.app.payments.BuyExtraNotesActivity
import com.ixtarel.app.payments.BuySubscriptionActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Currency
import java.util.HashMap
import com.ixtarel.app.utils.AnalyticsTracker
import com.ixtarel.app.base.BaseActivity2
import com.ixtarel.app.payments.BillingManager
import com.ixtarel.app.payments.BuyExtraNotesDialogPlaceholder
import com.ixtarel.app.base.EventsListener.EventsCallback
import com.ixtarel.app.onboarding.ProgressDialogFragment as LoadingDialog
import com.ixtarel.app.onboarding.ProgressDialogFragment as LoadingFragment
import com.gocashfree.cashfreesdk.CFPaymentService
import com.ixtarel.app.payments.PaymentPresenter
import com.ixtarel.app.payments.PaymentPresenter.PaymentView
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.models.entities.SubscriptionPlan

/**
 * Shared base for screens that sell subscriptions or extra notes through Play Billing or
 * CFPaymentService. It also keeps the signed-in user's Firebase events listener running and
 * prefetches in-app review info.
 */
open class BaseActivity : BaseActivity2(), PaymentView, EventsCallback {
    /**
     * Every presenter call below uses !!, so none of these methods may run before onCreate.
     */
    private var paymentPresenter: PaymentPresenter? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set only once a Firebase user is known; stopped in onPause and restarted in onResume.
     */
    private var eventsListener: EventsListener? = null

    /**
     * Filled asynchronously by the review request in onCreate and left null if that request fails.
     */
    private var reviewInfo: ReviewInfo? = null
    private var reviewManager: ReviewManager? = null

    /**
     * Price of the last chosen plan, taken from Play SKU micros or from a Cashfree plan's price;
     * read in onPurchaseVerified for the purchase log.
     */
    private var subscriptionPrice: Double? = null
    private var selectedSku: SkuDetails? = null
    /**
     * While true, further purchase updates are skipped. If one update holds several purchases,
     * only the first reaches handlePurchase.
     */
    private var purchaseInProgress = false
    private var billingManager: BillingManager? = null

    private var currentUser: FirebaseUser? = null
    private var firebaseAuth: FirebaseAuth? = null
    private var databaseRef: DatabaseReference? = null

    /**
     * Replaced by the SKU's currency code when a Play purchase is handled. A Cashfree purchase is
     * logged with whatever code is current.
     */
    private var currencyCode = "INR"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paymentPresenter = PaymentPresenter(this)
        initFirebase()
        initBilling()
        // Any exception while creating the review manager or requesting the flow is swallowed so
        // the screen still opens; launchInAppReview then returns false.
        try {
            reviewManager = ReviewManagerFactory.create(this)
            val request = reviewManager!!.requestReviewFlow()
            request.addOnCompleteListener { task ->
                reviewInfo = if (request.isSuccessful) task.result else null
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        paymentPresenter!!.detach()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (eventsListener != null) eventsListener!!.stop()
    }

    override fun onResume() {
        super.onResume()
        if (eventsListener != null) eventsListener!!.start()
    }

    /**
     * Passed true after a verified purchase and when a result arrives with code 627.
     */
    fun setLoadingState(setComplete: Boolean) {
        paymentPresenter!!.refresh(setComplete)
    }

    fun initBilling() {
        billingManager = BillingManager(this, object : BillingManager.Listener {
            override fun onPurchasesUpdated(purchases: List<Purchase>) {
                for (purchase in purchases) {
                    // Acts only when a SKU was picked here through onSkuDetailsLoaded, so updates
                    // arriving while selectedSku is null are ignored. The subscription flag comes
                    // from the selected SKU's type, not from the purchase itself.
                    if (selectedSku != null && !purchaseInProgress) {
                        purchaseInProgress = true
                        currencyCode = selectedSku!!.priceCurrencyCode
                        billingManager!!.handlePurchase(
                            purchase.getPurchaseToken(),
                            purchase.getSkus()[0],
                            selectedSku!!.type == BillingClient.SkuType.SUBS
                        )
                    }
                }
            }

            override fun onBillingClientReady() {
                if (billingManager != null) billingManager!!.queryPurchases()
            }

            // costInr is not used; the presenter receives the token, the product id and the
            // selected SKU.
            override fun onPurchaseCompleted(token: String, productId: String, costInr: Int) {
                val params = HashMap<String, Any>()
                params["purchase_token"] = token
                params["product_id"] = productId
                paymentPresenter!!.verifyPurchase(params, selectedSku)
            }
        })
    }

    /**
     * Converts micros to units, so 4990000 micros becomes 4.99, and then launches the flow with
     * the SKU's own type.
     */
    fun onSkuDetailsLoaded(skuDetails: SkuDetails) {
        selectedSku = skuDetails
        try {
            subscriptionPrice = skuDetails.getPriceAmountMicros() / 1000000.0
        } catch (ignored: Exception) {
        }
        billingManager!!.launchPurchaseFlow(selectedSku!!, selectedSku!!.type)
    }

    /**
     * Returns silently unless the connection state is 0. Every plan needs a non-null skuId, or the
     * !! throws. Both kinds are queried as INAPP. On success, the list is cached under the
     * matching delegate and the matching open method runs again, which launches the purchase
     * screen when the cache holds at least three entries.
     */
    private fun queryProductDetails(
        isSubscription: Boolean,
        subscriptionPlans: List<SubscriptionPlan?>,
        partnerAvatar: String?
    ) {
        if (billingManager!!.getConnectionState() != 0) {
            return
        }

        // Shown before the query and hidden as the first step of its callback.
        showLoading()
        val params = SkuDetailsParams.newBuilder()
        val skuList =
            ArrayList<String>()
        for (subscriptionPlan in subscriptionPlans) {
            val sku: String = subscriptionPlan?.skuId!!
            skuList.add(sku)
        }
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)

        val billingClient = billingManager!!.getBillingClient()
        if (billingClient == null) {
            return
        }

        billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            hideLoading()
            // A non-OK code, or a null or empty list, leaves nothing open beyond the hidden
            // loading dialog.
            if (billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                if (isSubscription) {
                    AppApplication.setSkuDetailsListDelegate(skuDetailsList)
                    openSubscriptionPurchase()
                } else {
                    AppApplication.setSkuDetailsCacheDelegate(skuDetailsList)
                    openExtraNotesPurchase(partnerAvatar)
                }
            } else {
                val errorMsg = "${billingResult!!.debugMessage} code: ${billingResult.responseCode}"
            }
        }
    }

    /**
     * Needs databaseRef and currentUser to be non-null. It listens on events/<uid> and forwards
     * changes to onEventsChanged.
     */
    open fun startEventsListener() {
        eventsListener =
            EventsListener(databaseRef!!.child("events").child(currentUser!!.getUid()))
        eventsListener!!.setCallback(this)
        eventsListener!!.start()
    }

    /**
     * Keeps the latest snapshot both in EventsResponse and in PreferenceStore under
     * "USER_EVENTS_JSON"; exceptions are printed, not rethrown.
     */
    override fun onEventsChanged(event: EventsResponse?) {
        try {
            EventsResponse.setEventsResponse(event)
            PreferenceStore.getInstance().putObject("USER_EVENTS_JSON", event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes 0 under events/<uid>/<event>. It does nothing before a user is known, and a null
     * event throws at the !!.
     */
    fun recordEvent(event: String?) {
        if (databaseRef != null && currentUser != null) databaseRef!!.child("events")
            .child(currentUser!!.getUid()).child(event!!).setValue(0)
    }

    /**
     * A disconnected client, a null history or an empty history each lead to syncPurchases(null).
     * A null billing client returns without calling the presenter. Each history record becomes a
     * PurchaseListHash holding its first SKU and its token.
     */
    fun queryPurchaseHistory() {
        if (billingManager == null || billingManager!!.getConnectionState() != 0) {
            paymentPresenter!!.syncPurchases(null)
            return
        }
        val billingClient = billingManager!!.getBillingClient() ?: return

        @Suppress("DEPRECATION")
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { _, purchases ->
            if (purchases != null) {
                if (purchases.isEmpty()) {
                    paymentPresenter!!.syncPurchases(null)
                } else {
                    val purchaseToll =
                        ArrayList<PurchaseListHash>()
                    for (purchase in purchases) {
                        val test = PurchaseListHash()
                        test.productId = purchase.skus[0]
                        test.purchases_token = purchase.purchaseToken
                        purchaseToll.add(test)
                    }
                    val purchaseList = PurchaseList()
                    purchaseList.purchaseListhashes = purchaseToll
                    paymentPresenter!!.syncPurchases(purchaseList)
                }
            } else {
                paymentPresenter!!.syncPurchases(null)
            }
        }
    }

    /**
     * With no cached response, plan loading starts with no partner avatar. Users who already have
     * a subscription get the extra-notes dialog instead.
     */
    override fun openSubscriptionPurchase() {
        if (AppApplication.getPaymentResponseOrNull() == null) {
            paymentPresenter!!.loadPaymentPlans(null)
        } else {
            val paymentResponse: PaymentResponse = AppApplication.getPaymentResponseOrNull()!!
            if (paymentResponse.isHasSubscription()) {
                showSubscriptionDialog(paymentResponse)
            } else {
                onSubscriptionPaymentResponse(paymentResponse)
            }
        }
    }

    /**
     * Checks run in order: an existing subscription shows the dialog; a cached SKU list of three
     * or more opens BuySubscriptionActivity with the Cashfree plans and messages (request code
     * 212); otherwise Play SKU details are queried for googleplayPlans.
     */
    override fun onSubscriptionPaymentResponse(paymentResponse: PaymentResponse?) {
        if (paymentResponse == null) {
            paymentPresenter!!.loadPaymentPlans(null)
        } else {
            if (paymentResponse.isHasSubscription()) {
                showSubscriptionDialog(paymentResponse)
                return
            }
            if (AppApplication.getSkuDetailsListOrNull() != null) {
                val skuDetails: List<SkuDetails?> =
                    AppApplication.getSkuDetailsListOrNull()!!
                if (skuDetails.size >= 3) {
                    val intent = Intent()
                    intent.setClass(this, BuySubscriptionActivity::class.java)
                    intent.putParcelableArrayListExtra(
                        "SUBSCRIPTION_LIST",
                        paymentResponse.getSubscriptionresponse()?.getCashfreePlans()
                    )
                    intent.putParcelableArrayListExtra(
                        "SUBSCRIPTION_MESSAGE_LIST",
                        paymentResponse.getConstantText()?.getSubscriptionMessageList() as ArrayList<PaymentMessage>
                    )
                    intent.putExtra("IS_INDIAN", paymentResponse.isIsIndian())
                    intent.putExtra("IS_UNDER_REVIEW", paymentResponse.isIsUnderReview())
                    startActivityForResult(intent, 212)
                    return
                }
            }
            val subscriptionResponse = paymentResponse.getSubscriptionresponse()
            val googleplayPlans = subscriptionResponse?.getGoogleplayPlans()
            if (googleplayPlans != null) {
                queryProductDetails(true, googleplayPlans, null)
            }
        }
    }

    /**
     * Mirrors the subscription path, but without the existing-subscription check. It uses the
     * separate SKU cache and carries partnerAvatar through to the loaded plans and the purchase
     * screen.
     */
    override fun openExtraNotesPurchase(partnerAvatar: String?) {
        if (AppApplication.getPaymentResponseOrNull() == null) {
            paymentPresenter!!.loadPaymentPlans(partnerAvatar)
        } else {
            val extraNotesResponse: PaymentResponse =
                AppApplication.getPaymentResponseOrNull()!!
            onExtraNotesPaymentResponse(extraNotesResponse, partnerAvatar)
        }
    }

    override fun onExtraNotesPaymentResponse(paymentResponse: PaymentResponse?, partnerAvatar: String?) {
        if (paymentResponse == null) {
            paymentPresenter!!.loadPaymentPlans(partnerAvatar)
        } else {
            if (AppApplication.getSkuDetailsCacheOrNull() != null) {
                val skuDetails: List<SkuDetails?> =
                    AppApplication.getSkuDetailsCacheOrNull()!!
                // At three or more cached entries, opens BuyExtraNotesActivity with the Cashfree
                // extra-note plans (request code 111); below that, Play SKU details are queried
                // again.
                if (skuDetails.size >= 3) {
                    val intent = Intent()
                    intent.putExtra("PARTNER_AVATAR", partnerAvatar)
                    intent.putParcelableArrayListExtra(
                        "SUBSCRIPTION_LIST",
                        paymentResponse.extranotesResponse?.cashfreeExtraNotes as ArrayList<SubscriptionPlan>
                    )
                    intent.putExtra("IS_INDIAN", paymentResponse.isIsIndian())
                    intent.putExtra("IS_UNDER_REVIEW", paymentResponse.isIsUnderReview())
                    intent.setClass(this, BuyExtraNotesActivity::class.java)
                    startActivityForResult(intent, 111)
                    return
                }
            }
            val extraNotesResponse = paymentResponse.extranotesResponse
            val googleplayExtraNotes = extraNotesResponse?.googleplayExtraNotes
            if (googleplayExtraNotes != null) queryProductDetails(
                false,
                googleplayExtraNotes,
                partnerAvatar
            )
        }
    }

    /**
     * Cashfree path: records the plan's price, then asks the presenter to create an order for the
     * plan id.
     */
    fun selectPlan(subscriptionPlan: SubscriptionPlan) {
        subscriptionPrice = subscriptionPlan.price.toDouble()
        paymentPresenter!!.createOrder(subscriptionPlan.planId)
    }

    /**
     * Closes any loading fragment and logs the purchase. The price log is skipped silently if no
     * price was recorded or the currency code is invalid. Clearing the cached PaymentResponse
     * makes the next open reload plans.
     */
    override fun onPurchaseVerified() {
        dismissLoadingFragments()
        AnalyticsTracker.logEvent("purchases")
        try {
            val price = BigDecimal.valueOf(
                subscriptionPrice!!
            )
            AppApplication.getFacebookManager()
                .logPurchase(price, Currency.getInstance(currencyCode))
        } catch (ignored: Exception) {
        }
        AppApplication.setPaymentResponse(null)
        setLoadingState(true)
    }

    /**
     * Returns whether the review flow was launched; false while the prefetch is pending or after
     * it failed.
     */
    fun launchInAppReview(): Boolean {
        if (reviewManager != null && reviewInfo != null) {
            reviewManager!!.launchReviewFlow(this, reviewInfo!!)
            return true
        }
        return false
    }

    /**
     * Starts the Cashfree payment with the given params, token and stage, plus fixed colors. Its
     * result returns to onActivityResult under CFPaymentService.REQ_CODE.
     */
    override fun onPaymentTokenReceived(
        requestParams: HashMap<String, String>,
        cftoken: String, stage: String
    ) {
        CFPaymentService.getCFPaymentServiceInstance().doPayment(
            this,
            requestParams, cftoken, stage, "#FAFAFA", "#000000", true
        )
    }

    /**
     * With a signed-in user, the listener starts at once. Otherwise a custom token is requested,
     * and onFirebaseTokenReceived signs in and then starts the listener.
     */
    fun initFirebase() {
        databaseRef = FirebaseDatabase.getInstance().getReference().getRoot()
        firebaseAuth = FirebaseAuth.getInstance()
        if (firebaseAuth!!.getCurrentUser() != null) {
            currentUser = firebaseAuth!!.getCurrentUser()
            startEventsListener()
        } else {
            if (paymentPresenter != null) paymentPresenter!!.requestFirebaseToken()
        }
    }

    /**
     * A null token throws at the !!; that exception and any sign-in failure both end in a toast
     * with the error message.
     */
    override fun onFirebaseTokenReceived(authentication: FirebaseTokenResponse) {
        try {
            if (firebaseAuth != null) {
                firebaseAuth!!.signInWithCustomToken(authentication.firebaseToken!!)
                    .addOnCompleteListener(this) { task ->
                        if (task.isSuccessful()) {
                            currentUser = firebaseAuth!!.getCurrentUser()
                            startEventsListener()
                        }
                    }.addOnFailureListener(this) { e: Exception ->
                        showMessage(e.message)
                    }
            }
        } catch (e: Exception) {
            showMessage(e.message)
        }
    }

    /**
     * Hides the previous dialog first, so this field tracks a single dialog; failures to show it
     * are ignored.
     */
    override fun showLoading() {
        hideLoading()
        loadingDialog = LoadingDialog()
        try {
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.show(supportFragmentManager, "")
        } catch (ignored: Exception) {
        }
    }

    override fun showMessage(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG)
            .show()
    }

    override fun hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog!!.isAdded()) {
                loadingDialog!!.dismissSafely()
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onOwnInfoLoaded(ownInfo: OwnInfo?) {
        // No-op in base
    }

    /**
     * For Cashfree results, copies every non-null string extra into a map and sends it for
     * verification. A null intent or missing extras skips verification. Any other request that
     * returns result code 627 refreshes the payment state.
     */
    override fun onActivityResult(i: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(i, resultCode, data)
        if (i == CFPaymentService.REQ_CODE) {
            val extras = data?.getExtras()
            if (extras != null) {
                val response = HashMap<String, String>()
                for (key in extras.keySet()) if (extras.getString(key) != null
                ) response[key] = extras.getString(key)!!
                paymentPresenter!!.verifyCashfreePayment(response)
            }
        } else if (resultCode == 627) {
            setLoadingState(true)
        }
    }

    /**
     * Both imported aliases name the same class, so this finds the dialog shown by showLoading
     * too. Only the first match is dismissed.
     */
    private fun dismissLoadingFragments() {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is LoadingFragment) {
                fragment.dismissSafely()
                break
            }
        }
    }

    /**
     * Shows the dialog with the response's constant texts. Its callback opens the extra-notes
     * purchase without a partner avatar, and failures to show it are swallowed.
     */
    private fun showSubscriptionDialog(paymentResponse: PaymentResponse) {
        val dialog = BuyExtraNotesDialogPlaceholder()
        dialog.setConstants(paymentResponse.getConstantText())
        dialog.setCallback(object : BuyExtraNotesDialogPlaceholder.Callback {
            override fun onBuyExtraNotes() {
                openExtraNotesPurchase(null)
            }
        })
        try {
            dialog.show(supportFragmentManager, "")
        } catch (e: Exception) {
        }
    }

    companion object
}
