package com.ixtarel.app.restapi

import com.brirafen.app.data.Constants
import com.ixtarel.app.AppApplication
import com.ixtarel.app.models.responses.BaseResponse
import com.ixtarel.app.preferences.PreferenceStore
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The older version's session: the REST client (authorised with the stored AUTH_TOKEN) and the
 * in-memory state that a new session drops.
 */
class SessionCleaner {
    companion object {
        private var api: RestApi? = null
        private var apiUrl: String? = null

        fun restApi(): RestApi? {
            if (api == null || apiUrl != Constants.BASE_URL) {
                apiUrl = Constants.BASE_URL
                val client = OkHttpClient.Builder().addInterceptor { chain ->
                    val token = PreferenceStore.getInstance().getString("AUTH_TOKEN", "")
                    chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
                }.build()
                api = Retrofit.Builder().baseUrl(apiUrl!!).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(RestApi::class.java)
            }
            return api
        }

        /** The server's message for a failed call (its error body), else the error's own. */
        fun errorMessage(e: Throwable): String? = try {
            Gson().fromJson((e as HttpException).response()!!.errorBody()!!.string(), BaseResponse::class.java).message
        } catch (ignored: Exception) {
            e.message
        }

        /** Drops the in-memory session: the REST client and the cached payment state. */
        fun clearSession() {
            api = null
            AppApplication.reset()
        }

        fun clear() = clearSession()
    }
}
