package com.ixtarel.app.payments

import com.android.billingclient.api.SkuDetails
import com.ixtarel.app.AppApplication
import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.entities.PaymentResponse
import com.ixtarel.app.models.entities.PurchaseList
import com.ixtarel.app.models.responses.BaseResponse
import com.ixtarel.app.models.responses.FirebaseTokenResponse
import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner

/** Plans, orders and purchase checks of the older screens, the own info they refresh, and the Firebase token. */
class PaymentPresenter(view: PaymentView) : Presenter<PaymentPresenter.PaymentView>(view) {

    interface PaymentView {
        fun openSubscriptionPurchase()
        fun onSubscriptionPaymentResponse(paymentResponse: PaymentResponse?)
        fun openExtraNotesPurchase(partnerAvatar: String?)
        fun onExtraNotesPaymentResponse(paymentResponse: PaymentResponse?, partnerAvatar: String?)
        fun onPurchaseVerified()
        fun onPaymentTokenReceived(requestParams: HashMap<String, String>, cftoken: String, stage: String)
        fun onFirebaseTokenReceived(authentication: FirebaseTokenResponse)
        fun showLoading()
        fun showMessage(msg: String?)
        fun hideLoading()
        fun onOwnInfoLoaded(ownInfo: OwnInfo?)
        fun onOwnInfoUpdated(info: OwnInfo?)

        /** Locked rows and banners open the plans. */
        fun showPaywall() = openSubscriptionPurchase()

        fun showSubscriptionPrompt() = openSubscriptionPurchase()

        fun showBuyExtraInvitesPopup(partnerAvatar: String?) = openExtraNotesPurchase(partnerAvatar)
    }

    private val api get() = SessionCleaner.restApi()!!

    private fun failed(message: String?) {
        view?.hideLoading()
        view?.showMessage(message)
    }

    /** A purchase counts once the server confirms it. */
    private fun verified(response: BaseResponse) = if (response.status) {
        view?.hideLoading()
        view?.onPurchaseVerified()
    } else failed(response.message)

    /** Reloads the own info; setComplete (after a purchase) also drops the cached plans. */
    fun refresh(setComplete: Boolean) {
        if (setComplete) AppApplication.payment = null
        call(api.getOwnInfo(), {
            view?.onOwnInfoLoaded(it)
            view?.onOwnInfoUpdated(it)
        }) {}
    }

    /** Plans for a subscription, or extra notes when a partner's avatar comes along. */
    fun loadPaymentPlans(partnerAvatar: String?) {
        view?.showLoading()
        call(api.getPaymentPlans(), {
            AppApplication.payment = it
            view?.hideLoading()
            if (partnerAvatar == null) view?.onSubscriptionPaymentResponse(it) else view?.onExtraNotesPaymentResponse(it, partnerAvatar)
        }, ::failed)
    }

    fun createOrder(planId: String?) {
        view?.showLoading()
        call(api.createOrder(hashMapOf("plan_id" to planId.orEmpty())), {
            view?.hideLoading()
            view?.onPaymentTokenReceived(it.requestParams ?: HashMap(), it.cftoken.orEmpty(), it.stage.orEmpty())
        }, ::failed)
    }

    fun verifyCashfreePayment(response: HashMap<String, String>) {
        view?.showLoading()
        call(api.verifyCashfreePayment(response), ::verified, ::failed)
    }

    fun verifyPurchase(params: HashMap<String, Any>, skuDetails: SkuDetails?) {
        view?.showLoading()
        call(api.verifyGooglePayment(params), ::verified, ::failed)
    }

    /** Restores the Play purchases found on the device (none: an empty list). */
    fun syncPurchases(purchaseList: PurchaseList?) =
        call(api.restoreSubscription(purchaseList ?: PurchaseList()), { view?.showMessage(it.message) }, { view?.showMessage(it) })

    fun requestFirebaseToken() = call(api.getFirebaseToken(), { view?.onFirebaseTokenReceived(it) }) {}
}
