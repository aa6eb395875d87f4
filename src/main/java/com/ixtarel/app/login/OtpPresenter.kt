package com.ixtarel.app.login

import com.ixtarel.app.models.responses.OtpResponse
import com.ixtarel.app.models.responses.PhoneCodeResponse
import com.ixtarel.app.models.responses.SendOtpResponse
import com.ixtarel.app.restapi.SessionCleaner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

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
class OtpPresenter(private var view: PhoneVerificationView?) {
    private val disposables = CompositeDisposable()

    fun getPhoneCodeList(showList: Boolean) =
        call(SessionCleaner.restApi()!!.getPhoneCodeList(), { view?.onPhoneCodesLoaded(it, showList) })

    fun sendOtp(data: HashMap<String, String>) =
        call(SessionCleaner.restApi()!!.sendOtp(data), { view?.showOtpContainer(it) })

    /** A refused code shows the wrong-code notice. */
    fun verifyOtp(data: HashMap<String, String>) =
        call(SessionCleaner.restApi()!!.verifyOtp(data), { view?.onOtpVerified(it) }, { view?.showOtpInputView() })

    private fun <T : Any> call(request: Observable<T>, onAnswer: (T) -> Unit, onRefused: () -> Unit = {}) {
        view?.showProgress()
        disposables.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            view?.hideProgress()
            onAnswer(it)
        }, {
            view?.hideProgress()
            view?.showMessage(SessionCleaner.errorMessage(it))
            onRefused()
        }))
    }

    fun detach() {
        disposables.clear()
        view = null
    }
}
