/*
 * Retrofit declaration of the signed-in user's backend calls: profiles and discovery, likes and
 * invites, chat, audio and video calls, trivia, settings, subscriptions and uploads. Every method
 * is a suspend POST to a path under api/, so callers run it in a coroutine, and a non-2xx HTTP
 * status surfaces as an exception rather than a return value. Typed results are parsed into model
 * classes, ResponseBody results come back unparsed, and JsonObject results leave the caller to
 * read fields by name. Arguments travel in the request body (mostly string-keyed HashMaps), as URL
 * query parameters, or as multipart parts.
 */
package com.brirafen.app.data.api

import com.brirafen.app.data.model.AppLaunchResponse
import com.brirafen.app.data.model.BaseResponse
import com.brirafen.app.data.model.IceBreaker
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.model.PurchaseList
import com.brirafen.app.data.model.applicationFields.ApplicationFields
import com.brirafen.app.data.response.discover.AudioResponse
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.data.response.home.CommunityListResponse
import com.brirafen.app.data.response.home.ConnectProfile
import com.brirafen.app.data.response.home.DiscoverResponse
import com.brirafen.app.data.response.home.InvitesResponse
import com.brirafen.app.data.response.home.OwnInfo
import com.brirafen.app.data.response.home.PassProfile
import com.brirafen.app.data.response.home.ProfileResponse
import com.brirafen.app.data.response.home.RecentPassResponse
import com.brirafen.app.data.response.home.SafetyTipResponse
import com.brirafen.app.data.response.home.SendNote
import com.brirafen.app.data.response.home.VideoCallResponse
import com.brirafen.app.data.response.home.chat.ActiveLinkedUsers
import com.brirafen.app.data.response.home.chat.CombinedMatchesResponse
import com.brirafen.app.data.response.home.chat.Conversations
import com.brirafen.app.data.response.home.chat.FirstMessageRespondse
import com.brirafen.app.data.response.home.edit_profile.ImagePrompts
import com.brirafen.app.data.response.home.edit_profile.SaveProfileResponse
import com.brirafen.app.data.response.home.edit_profile.SelfProfileResponse
import com.brirafen.app.data.response.imageInappropriate.InappropriateImageResponse
import com.brirafen.app.data.response.onboarding.FormattedAddress
import com.brirafen.app.data.response.onboarding.UpdateProfileResponse
import com.brirafen.app.data.response.pubnub.PubnubToken
import com.brirafen.app.data.response.select.SelectListResponse
import com.brirafen.app.data.response.subscriptions.CashFreeResponse
import com.brirafen.app.data.response.subscriptions.PhonePeMandateResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.brirafen.app.data.response.subscriptions.VerifyGooglePayment
import com.brirafen.app.data.response.subscriptions.select.SelectSearchList
import com.brirafen.app.data.response.subscriptions.select.StateList
import com.brirafen.app.data.response.trivia.AcceptTriviaRequest
import com.brirafen.app.data.response.trivia.SendTriviaRequest
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** Calls that carry the stored token (Authorization: Bearer), added by the client's interceptor. */
interface AuthorisedRestApiService {
    /**
     * The answer comes back as a raw ResponseBody, so the caller learns only that the call did not
     * fail.
     */
    @POST("api/acceptInvite")
    suspend fun acceptInvite(@Body params: HashMap<String, String>): ResponseBody

    /**
     * Returns the trivia session in the same AcceptTriviaRequest type as startAnotherRound.
     */
    @POST("api/acceptTriviaInvite")
    suspend fun acceptTriviaInvite(@Body params: HashMap<String, String>): AcceptTriviaRequest

    /**
     * No arguments are sent; the call relies on the authorised client alone to identify the
     * account.
     */
    @POST("api/activateAccount")
    suspend fun activateAccount(): JsonObject

    /**
     * Called without parameters; the whole launch state comes back as one AppLaunchResponse.
     */
    @POST("api/appLaunch")
    suspend fun appLaunch(): AppLaunchResponse

    /**
     * A POST with no body: channel_name travels as a URL query parameter, and the result is read
     * as untyped JSON.
     */
    @POST("api/checkAudioChannelStatus")
    suspend fun checkAudioChannelStatus(@Query("channel_name") channelName: String): JsonObject

    /**
     * Same query-only shape as checkAudioChannelStatus, on a separate endpoint.
     */
    @POST("api/checkChannelStatus")
    suspend fun checkChannelStatus(@Query("channel_name") channelName: String): JsonObject

    /**
     * Body values are typed Any, unlike the String-only maps most calls take, so non-string values
     * can be passed.
     */
    @POST("api/checkMandateStatus")
    suspend fun checkMandateStatus(@Body params: HashMap<String, Any>): PhonePeMandateResponse

    @POST("api/checkMandate")
    suspend fun checkMandate(@Body params: HashMap<String, String>): JsonObject

    /**
     * Returns BaseResponse, so the caller gets status and message without a dedicated model.
     */
    @POST("api/cancelSubscription")
    suspend fun cancelSubscription(@Body params: HashMap<String, String>): BaseResponse

    @POST("api/fetchSubscription")
    suspend fun fetchSubscription(@Body params: HashMap<String, String>): JsonObject

    @POST("api/confirmCashfreePayment")
    suspend fun confirmCashfreePayment(@Body params: HashMap<String, String>): ResponseBody

    @POST("api/connectProfile")
    suspend fun connectProfile(@Body params: HashMap<String, String>): ConnectProfile

    @POST("api/deactivateAccount")
    suspend fun deactivateAccount(): ResponseBody

    @POST("api/declineAudioCall")
    suspend fun declineAudioCall(@Body params: HashMap<String, String>): ResponseBody

    @POST("api/declineCall")
    suspend fun declineCall(@Body params: HashMap<String, String>): ResponseBody

    /**
     * Looks up one user by ref, sent in the query string rather than the body.
     */
    @POST("api/fetchProfile")
    suspend fun fetchProfile(@Query("ref") ref: String): ProfileResponse

    /**
     * The body map accepts null values, unlike the String-valued maps of most calls.
     */
    @POST("api/endTrivia")
    suspend fun endTrivia(@Body params: HashMap<String, Any?>): ResponseBody

    @POST("api/declineTriviaInvite")
    suspend fun declineTriviaInvite(@Body params: HashMap<String, String>): ResponseBody

    @POST("api/deleteAccount")
    suspend fun deleteAccount(@Body params: HashMap<String, String>): ResponseBody

    /**
     * Takes no input and parses the answer into PubnubToken.
     */
    @POST("api/fetchPubnubToken")
    suspend fun fetchPubnubToken(): PubnubToken

    @POST("api/getApplicationFields")
    suspend fun getApplicationFields(): ApplicationFields

    @POST("api/getCashfreeOrderId")
    suspend fun getCashfreeOrderId(@Body params: HashMap<String, String>): CashFreeResponse

    /**
     * Parsed into CombinedMatchesResponse, while getMatches returns Conversations.
     */
    @POST("api/getCombinedMatches")
    suspend fun getCombinedMatches(@Body params: HashMap<String, String>): CombinedMatchesResponse

    @POST("api/getCommunities")
    suspend fun getCommunities(@Body params: HashMap<String, String>): CommunityListResponse

    @POST("api/getFirebaseToken")
    suspend fun getFirebaseToken(): JsonObject

    @POST("api/getFormattedLocation")
    suspend fun getFormattedLocation(@Body params: HashMap<String, String>): FormattedAddress

    @POST("api/getImagePrompts")
    suspend fun getImagePrompts(): ImagePrompts

    @POST("api/getInvitesAndLikesList")
    suspend fun getInvitesAndLikesList(): InvitesResponse

    /**
     * Returns the same InvitesResponse type as getInvitesAndLikesList, so both lists parse alike.
     */
    @POST("api/getLikesList")
    suspend fun getLikesList(@Body params: HashMap<String, String>): InvitesResponse

    @POST("api/getLinkedConnection")
    suspend fun getLinkedConnection(@Body params: HashMap<String, String>): ActiveLinkedUsers

    @POST("api/getMatches")
    suspend fun getMatches(@Body params: HashMap<String, String>): Conversations

    @POST("api/getOwnInfo")
    suspend fun getOwnInfo(): OwnInfo

    /**
     * getPassedUsers and getRequestedUsers both parse into RecentPassResponse.
     */
    @POST("api/getPassedUsers")
    suspend fun getPassedUsers(@Body params: HashMap<String, String>): RecentPassResponse

    @POST("api/getPhotos")
    suspend fun getPhotos(): InappropriateImageResponse

    /**
     * The only call with both query and body: params become URL query parameters, while
     * statusArray is sent as the request body.
     */
    @POST("api/getProfiles")
    suspend fun getProfiles(@QueryMap params: HashMap<String, String>, @Body statusArray: HashMap<String, Any>): DiscoverResponse

    @POST("api/getRequestedUsers")
    suspend fun getRequestedUsers(@Body params: HashMap<String, String>): RecentPassResponse

    @POST("api/getSafetyTips")
    suspend fun getSafetyTips(): SafetyTipResponse

    /**
     * Body values may be null or of any type, as in endTrivia.
     */
    @POST("api/getSelectList")
    suspend fun getSelectList(@Body params: HashMap<String, Any?>): SelectListResponse

    @POST("api/getSelectSearchList")
    suspend fun getSelectSearchList(): SelectSearchList

    @POST("api/getSelfProfile")
    suspend fun getSelfProfile(): SelfProfileResponse

    /**
     * country_id is an Int query parameter; Retrofit writes it into the URL as its decimal string.
     */
    @POST("api/getStateList")
    suspend fun getStateList(@Query("country_id") countryId: Int): StateList

    @POST("api/getSubscriptionAndNotes")
    suspend fun getSubscriptionAndNotes(): SubscriptionAndNotesResponse

    @POST("api/getUserSettings")
    suspend fun getUserSettings(): Setting

    @POST("api/getVerified")
    suspend fun getVerified(@Body params: HashMap<String, Any>): JsonObject

    @POST("api/leaveAudioChannel")
    suspend fun leaveAudioChannel(@Body params: HashMap<String, String>): ResponseBody

    @POST("api/leaveChannel")
    suspend fun leaveChannel(@Body params: HashMap<String, String>): ResponseBody

    @POST("api/logout")
    suspend fun logout(): ResponseBody

    @POST("api/likeBackProfile")
    suspend fun likeBackProfile(@Body params: HashMap<String, String>): ResponseBody

    @POST("api/markInvitesAndLikesSeen")
    suspend fun markInvitesAndLikesSeen(): ResponseBody

    /**
     * The chat is identified by ref_id in the query; the answer is not parsed.
     */
    @POST("api/markChatRead")
    suspend fun markChatRead(@Query("ref_id") refId: String): ResponseBody

    @POST("api/markAllChatSeen")
    suspend fun markAllChatSeen(): ResponseBody

    @POST("api/likeChat")
    suspend fun likeChat(@Body params: HashMap<String, String>): ResponseBody

    /**
     * The body is a PurchaseList, whose list field is annotated to serialise under the key
     * purchases.
     */
    @POST("api/restoreSubscription")
    suspend fun restoreSubscription(@Body purchaseList: PurchaseList): BaseResponse

    @POST("api/passProfile")
    suspend fun passProfile(@Body params: HashMap<String, String>): PassProfile

    @POST("api/passInvite")
    suspend fun passInvite(@Body params: HashMap<String, String>): ResponseBody

    @POST("api/reportBlockProfile")
    suspend fun reportBlockProfile(@Body params: HashMap<String, String>): ResponseBody

    /**
     * resetSetting and updateSettings both return a full Setting, so the caller can replace its
     * copy from the answer.
     */
    @POST("api/resetSetting")
    suspend fun resetSetting(): Setting

    /**
     * params is one String sent as a query parameter, not a map.
     */
    @POST("api/reUploadImageInappropriate")
    suspend fun reUploadImageInappropriate(@Query("params") params: String): InappropriateImageResponse

    /**
     * saveSelfProfile and updateProfile both send a whole Profile as the body, but parse different
     * answer types.
     */
    @POST("api/saveSelfProfile")
    suspend fun saveSelfProfile(@Body userProfile: Profile): SaveProfileResponse

    @POST("api/saveTriviaResults")
    suspend fun saveTriviaResults(@Body params: HashMap<String, Any>): ResponseBody

    @POST("api/saveImagePrompts")
    suspend fun saveImagePrompts(@Body params: HashMap<String, String>): ResponseBody

    /**
     * This call, sendFirstChatMessage and sendChatMessage all parse into FirstMessageRespondse.
     */
    @POST("api/sendChatMessageObservable")
    suspend fun sendChatMessageObservable(@Body sendMessageBody: HashMap<String, String>): FirstMessageRespondse

    @POST("api/sendFirstChatMessage")
    suspend fun sendFirstChatMessage(@Body params: HashMap<String, String>): FirstMessageRespondse

    @POST("api/sendChatMessage")
    suspend fun sendChatMessage(@Body params: HashMap<String, String>): FirstMessageRespondse

    /**
     * The note body allows non-string values, like the other Any-valued maps here.
     */
    @POST("api/sendNote")
    suspend fun sendNote(@Body noteBody: HashMap<String, Any>): SendNote

    /**
     * conversation_id is an Int query parameter and there is no body; startAnotherRound,
     * toggleAudioCall and toggleVideo share this shape.
     */
    @POST("api/sendTriviaInvite")
    suspend fun sendTriviaInvite(@Query("conversation_id") conversationId: Int): SendTriviaRequest

    @POST("api/startAnotherRound")
    suspend fun startAnotherRound(@Query("conversation_id") conversationId: Int): AcceptTriviaRequest

    /**
     * Audio and video calls start from the same String map and both parse into VideoCallResponse.
     */
    @POST("api/startAudioCall")
    suspend fun startAudioCall(@Body params: HashMap<String, String>): VideoCallResponse

    @POST("api/startVideoCall")
    suspend fun startVideoCall(@Body params: HashMap<String, String>): VideoCallResponse

    @POST("api/toggleAudioCall")
    suspend fun toggleAudioCall(@Query("conversation_id") conversationId: Int): ResponseBody

    /**
     * Takes no input and returns only a raw body, so the new state is not read from this answer.
     */
    @POST("api/toggleHideFirstName")
    suspend fun toggleHideFirstName(): ResponseBody

    @POST("api/toggleVideo")
    suspend fun toggleVideo(@Query("conversation_id") conversationId: Int): ResponseBody

    @POST("api/unlikeChat")
    suspend fun unlikeChat(@Body params: HashMap<String, String>): ResponseBody

    @POST("api/unmatchProfile")
    suspend fun unmatchProfile(@Body params: HashMap<String, String>): ResponseBody

    @POST("api/updateAdjust")
    suspend fun updateAdjust(@Body params: HashMap<String, String>): ResponseBody

    @POST("api/updateFirebaseToken")
    suspend fun updateFirebaseToken(@Body params: HashMap<String, String>): ResponseBody

    @POST("api/updateLocation")
    suspend fun updateLocation(@Body params: HashMap<String, String>): FormattedAddress

    @POST("api/updateProfile")
    suspend fun updateProfile(@Body profile: Profile): UpdateProfileResponse

    @POST("api/updateSettings")
    suspend fun updateSettings(@Body params: HashMap<String, Any>): Setting

    @POST("api/updateVoicePrompt")
    suspend fun updateVoicePrompt(@Body params: HashMap<String, Any>): JsonObject

    @POST("api/verifyGooglePayment")
    suspend fun verifyGooglePayment(@Body params: HashMap<String, String>): VerifyGooglePayment

    /**
     * Sends and receives the same InappropriateImageResponse type.
     */
    @POST("api/postPhotos")
    suspend fun postPhotos(@Body inappropriateImageResponse: InappropriateImageResponse): InappropriateImageResponse

    /**
     * Multipart: each MultipartBody.Part in the list becomes one part of the request, and the
     * caller builds it with its own name and media type.
     */
    @Multipart
    @POST("api/uploadAudio")
    suspend fun uploadAudio(@Part parts: List<MultipartBody.Part>): AudioResponse

    /**
     * The body's values are nullable lists of IceBreaker, so a key may carry null.
     */
    @POST("api/updateWrittenPrompt")
    suspend fun updateWrittenPrompt(@Body params: HashMap<String, List<IceBreaker>?>): JsonObject

    /**
     * Same multipart shape as uploadAudio, but the answer is untyped JSON rather than
     * AudioResponse.
     */
    @Multipart
    @POST("api/uploadImage")
    suspend fun uploadImage(@Part parts: List<MultipartBody.Part>): JsonObject
}
