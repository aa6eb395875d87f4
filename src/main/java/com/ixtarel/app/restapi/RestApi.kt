package com.ixtarel.app.restapi

import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.entities.PaymentResponse
import com.ixtarel.app.models.entities.PurchaseList
import com.ixtarel.app.models.responses.BaseResponse
import com.ixtarel.app.models.responses.CashFreeResponse
import com.ixtarel.app.models.responses.FirebaseTokenResponse
import com.ixtarel.app.models.responses.OtpResponse
import com.ixtarel.app.models.responses.PhoneCodeResponse
import com.ixtarel.app.models.responses.SendOtpResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** The older version's REST service (the same backend: POST api/<method>), answering RxJava Observables. */
interface RestApi {
    @POST("api/getPhoneCodeList")
    fun getPhoneCodeList(): Observable<PhoneCodeResponse>

    @POST("api/sendOtp")
    fun sendOtp(@Body params: HashMap<String, String>): Observable<SendOtpResponse>

    @POST("api/verifyOtp")
    fun verifyOtp(@Body params: HashMap<String, String>): Observable<OtpResponse>

    @POST("api/addFcmToken")
    fun addFcmToken(@Body params: HashMap<String, Any>): Observable<BaseResponse>

    @POST("api/getOwnInfo")
    fun getOwnInfo(): Observable<OwnInfo>

    @POST("api/getFirebaseToken")
    fun getFirebaseToken(): Observable<FirebaseTokenResponse>

    @POST("api/getPaymentPlans")
    fun getPaymentPlans(): Observable<PaymentResponse>

    @POST("api/createOrder")
    fun createOrder(@Body params: HashMap<String, String>): Observable<CashFreeResponse>

    @POST("api/verifyCashfreePayment")
    fun verifyCashfreePayment(@Body params: HashMap<String, String>): Observable<BaseResponse>

    @POST("api/verifyGooglePayment")
    fun verifyGooglePayment(@Body params: HashMap<String, Any>): Observable<BaseResponse>

    @POST("api/restoreSubscription")
    fun restoreSubscription(@Body purchases: PurchaseList): Observable<BaseResponse>
}
