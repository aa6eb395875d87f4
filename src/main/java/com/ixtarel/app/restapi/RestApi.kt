/*
 * Declares the backend's endpoints as Retrofit methods, each a POST to a path under api/, which is
 * mostly the method's own name. Bodies are string maps, maps with any values, model objects or
 * multipart parts. Every answer is an RxJava Observable that callers subscribe on the IO scheduler
 * and observe on the main thread. No request is made until a caller subscribes.
 */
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
import com.ixtarel.app.models.entities.PreferencesModel
import com.ixtarel.app.models.responses.InappropriateResponse
import com.ixtarel.app.models.responses.SafetyTipsResponse
import com.ixtarel.app.models.responses.SubmitPhotoResponse
import com.ixtarel.app.models.responses.EditProfileResponse
import com.ixtarel.app.models.responses.ProfileResponse
import com.ixtarel.app.models.responses.SaveProfileResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The older version's REST service (the same backend: POST api/<method>), answering RxJava Observables. */
interface RestApi {
    @POST("api/getPhoneCodeList")
    fun getPhoneCodeList(): Observable<PhoneCodeResponse>

    /**
     * sendOtp and verifyOtp take string-to-string maps, so each value must be turned into text
     * before the call.
     */
    @POST("api/sendOtp")
    fun sendOtp(@Body params: HashMap<String, String>): Observable<SendOtpResponse>

    @POST("api/verifyOtp")
    fun verifyOtp(@Body params: HashMap<String, String>): Observable<OtpResponse>

    @POST("api/addFcmToken")
    fun addFcmToken(@Body params: HashMap<String, Any>): Observable<BaseResponse>

    /**
     * Takes no body; PaymentPresenter.refresh and PreferencesPresenter's init both use it to
     * reload the own info.
     */
    @POST("api/getOwnInfo")
    fun getOwnInfo(): Observable<OwnInfo>

    @POST("api/getFirebaseToken")
    fun getFirebaseToken(): Observable<FirebaseTokenResponse>

    /**
     * PaymentPresenter.loadPaymentPlans caches the answer in AppApplication.payment, and
     * refresh(true) clears it again.
     */
    @POST("api/getPaymentPlans")
    fun getPaymentPlans(): Observable<PaymentResponse>

    /**
     * The body carries plan_id, which is empty when no plan is given. The answer's request params,
     * cftoken and stage go to the view, each defaulting to empty when null.
     */
    @POST("api/createOrder")
    fun createOrder(@Body params: HashMap<String, String>): Observable<CashFreeResponse>

    @POST("api/verifyCashfreePayment")
    fun verifyCashfreePayment(@Body params: HashMap<String, String>): Observable<BaseResponse>

    /**
     * As with verifyCashfreePayment, a BaseResponse whose status is false counts as a refused
     * purchase, and its message is shown.
     */
    @POST("api/verifyGooglePayment")
    fun verifyGooglePayment(@Body params: HashMap<String, Any>): Observable<BaseResponse>

    /**
     * PaymentPresenter sends an empty PurchaseList when it gets none, and shows the answer's
     * message on success or failure.
     */
    @POST("api/restoreSubscription")
    fun restoreSubscription(@Body purchases: PurchaseList): Observable<BaseResponse>

    /** The filter settings with the reasons offered for deleting an account. */
    @POST("api/getPreferences")
    fun getPreferences(): Observable<PreferencesModel>

    /**
     * Bodies sent are height with min_height and max_height, age_range with min_age and max_age,
     * distance_limit, or a setting key with a list of ids. For example, ages 21 to 30 send
     * age_range with min_age 21 and max_age 30.
     */
    @POST("api/updateSettings")
    fun updateSettings(@Body params: HashMap<String, Any>): Observable<PreferencesModel>

    /**
     * Takes no body; the settings it answers reach the view through onPreferencesLoaded.
     */
    @POST("api/resetSetting")
    fun resetSetting(): Observable<PreferencesModel>

    @POST("api/getSafetyTipsList")
    fun getSafetyTipsList(): Observable<SafetyTipsResponse>

    /**
     * Takes no body; PauseAccountActivity clears local data only after this succeeds.
     */
    @POST("api/deactivateAccount")
    fun deactivateAccount(): Observable<BaseResponse>

    @POST("api/logout")
    fun logout(): Observable<BaseResponse>
    @POST("api/sendChatMessage")
    fun sendChatMessage(@Body params: HashMap<String, String>): Observable<BaseResponse>

    @POST("api/sendFirstChatMessage")
    fun sendFirstChatMessage(@Body params: HashMap<String, String>): Observable<BaseResponse>

    @POST("api/likeMessage")
    fun likeMessage(@Body params: HashMap<String, String>): Observable<BaseResponse>

    @POST("api/unmatchProfile")
    fun unmatchProfile(@Body params: HashMap<String, String>): Observable<BaseResponse>

    @POST("api/markChatRead")
    fun markChatRead(@Body params: HashMap<String, String>): Observable<BaseResponse>

    /**
     * The body's ref is the REF_ID extra, or empty when it is absent; ProfileActivity takes the
     * profile from the answer's user.
     */
    @POST("api/fetchProfile")
    fun fetchProfile(@Body params: HashMap<String, String>): Observable<ProfileResponse>

    /**
     * Sends ref and reason_id as strings, while deleteAccount sends reason_id alone.
     */
    @POST("api/reportBlockProfile")
    fun reportBlockProfile(@Body params: HashMap<String, String>): Observable<BaseResponse>

    @POST("api/deleteAccount")
    fun deleteAccount(@Body params: HashMap<String, String>): Observable<BaseResponse>

    /**
     * ProfileActivity takes the profile from the answer's profileModel.
     */
    @POST("api/getSelfProfile")
    fun getSelfProfile(): Observable<EditProfileResponse>

    /**
     * The body is untyped. saveOnboardingProfile posts to the same path with a ProfileModel and
     * reads the answer as a different type.
     */
    @POST("api/saveSelfProfile")
    fun saveSelfProfile(@Body profile: Any): Observable<SaveProfileResponse>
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

    @POST("api/getInappropriateImages")
    fun getInappropriateImages(): Observable<InappropriateResponse>

    /**
     * Takes the same type that getInappropriateImages answers, so a fetched answer can be sent
     * back as the body.
     */
    @POST("api/submitInappropriateImages")
    fun submitInappropriateImages(@Body response: InappropriateResponse): Observable<SubmitPhotoResponse>
    @POST("api/toggleHideFirstName")
    fun toggleHideFirstName(): Observable<BaseResponse>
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
