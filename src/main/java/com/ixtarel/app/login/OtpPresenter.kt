/*
 * Declares the phone verification screen's contract, plus a presenter whose three requests share
 * one helper. The helper shows progress, runs the request and hides progress. It then passes the
 * answer on, or shows the message. Only verifyOtp adds an extra step on failure.
 */
package com.ixtarel.app.login

import com.ixtarel.app.models.responses.OtpResponse
import com.ixtarel.app.models.responses.PhoneCodeResponse
import com.ixtarel.app.models.responses.SendOtpResponse
import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner
import io.reactivex.Observable

/** What the phone verification screen shows for the presenter's answers. */
interface PhoneVerificationView {
    fun onPhoneCodesLoaded(phoneCodeResponse: PhoneCodeResponse, showList: Boolean)
    fun showProgress()
    fun hideProgress()
    fun showMessage(message: String?)
    fun showOtpContainer(response: SendOtpResponse)
    fun showOtpInputView()
    fun onOtpVerified(otpResponse: OtpResponse)
}

/** Loads the phone codes, sends the OTP and verifies it through the REST service. */
class OtpPresenter(view: PhoneVerificationView) : Presenter<PhoneVerificationView>(view) {

    /**
     * showList is passed through unchanged to the view.
     */
    fun getPhoneCodeList(showList: Boolean) =
        send(SessionCleaner.restApi()!!.getPhoneCodeList()) { view?.onPhoneCodesLoaded(it, showList) }

    fun sendOtp(data: HashMap<String, String>) = send(SessionCleaner.restApi()!!.sendOtp(data)) { view?.showOtpContainer(it) }

    /** A refused code shows the wrong-code notice. */
    fun verifyOtp(data: HashMap<String, String>) =
        send(SessionCleaner.restApi()!!.verifyOtp(data), { view?.showOtpInputView() }) { view?.onOtpVerified(it) }

    /**
     * On failure the message is shown first and onRefused runs after it. onRefused defaults to
     * doing nothing, so only verifyOtp does more than show the message.
     */
    private fun <T : Any> send(request: Observable<T>, onRefused: () -> Unit = {}, onAnswer: (T) -> Unit) {
        view?.showProgress()
        call(request, {
            view?.hideProgress()
            onAnswer(it)
        }) {
            view?.hideProgress()
            view?.showMessage(it)
            onRefused()
        }
    }
}
