package com.ixtarel.app.restapi

import com.ixtarel.app.models.entities.FormattedAddress
import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.entities.PaymentResponse
import com.ixtarel.app.models.entities.PurchaseList
import com.ixtarel.app.models.responses.BaseResponse
import com.ixtarel.app.models.entities.ProfileModel
import com.ixtarel.app.models.responses.CashFreeResponse
import com.ixtarel.app.models.responses.CombinedMatchesResponse
import com.ixtarel.app.models.responses.DiscoverResponse
import com.ixtarel.app.models.responses.FieldResponse
import com.ixtarel.app.models.responses.ImageResponse
import com.ixtarel.app.models.responses.InviteResponse
import com.ixtarel.app.models.responses.YourLikesResponse
import com.ixtarel.app.models.responses.FirebaseTokenResponse
import com.ixtarel.app.models.responses.OtpResponse
import com.ixtarel.app.models.responses.PhoneCodeResponse
import com.ixtarel.app.models.responses.SendOtpResponse
import io.reactivex.Observable
import retrofit2.http.Body
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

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

    @POST("api/getApplicationFields")
    fun getApplicationFields(): Observable<FieldResponse>

    /** Answers the profile state and the onboarding stage reached. */
    @POST("api/saveSelfProfile")
    fun saveOnboardingProfile(@Body profile: ProfileModel): Observable<OtpResponse>

    @POST("api/updateLocation")
    fun updateLocation(@Body params: HashMap<String, Any>): Observable<FormattedAddress>

    @Multipart
    @POST("api/uploadImage")
    fun uploadImage(@Part parts: List<MultipartBody.Part>): Observable<ImageResponse>

    @POST("api/getProfiles")
    fun getProfiles(): Observable<DiscoverResponse>

    @POST("api/getInvitesAndLikesList")
    fun getInvitesAndLikesList(): Observable<InviteResponse>

    @POST("api/markInvitesAndLikesSeen")
    fun markInvitesAndLikesSeen(): Observable<BaseResponse>

    @POST("api/getCombinedMatches")
    fun getCombinedMatches(): Observable<CombinedMatchesResponse>

    /** The requested list pages with nextCursor_1 (and nextCursor_2), the passed list with nextCursor. */
    @POST("api/getRequestedProfiles")
    fun getRequestedProfiles(@Body params: HashMap<String, String>): Observable<YourLikesResponse>

    @POST("api/getPassedProfiles")
    fun getPassedProfiles(@Body params: HashMap<String, String>): Observable<YourLikesResponse>
}
