/*
 * Sets up the process at startup and keeps process-wide state in the companion object. onCreate
 * first stores the instance and initialises Firebase. It then saves the display size into the
 * shared screen dimensions, starts the Facebook SDK and its logger, and gets Firebase Analytics.
 * Finally it tags Analytics and Crashlytics with a stored referral id. The companion holds plain
 * static fields for the payment response, the SKU lists and the busy, loading and ready flags, and
 * its accessors only read or write those same fields. The non-null accessors force-unwrap fields
 * that onCreate assigns, so they throw if read before it has run.
 */
package com.ixtarel.app

import android.app.Application
import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.ixtarel.app.models.entities.PaymentResponse
import com.android.billingclient.api.SkuDetails
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.FirebaseApp
import androidx.multidex.MultiDex
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.facebook.appevents.AppEventsLogger
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.restapi.SessionCleaner
import com.core.app.util.screenHeightPx
import com.core.app.util.screenWidthPx
import com.facebook.FacebookSdk
import com.ixtarel.app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager

class AppApplication : Application(), GeneratedComponentManager<Any> {

    // The application-wide component (what Hilt would generate), built on first use.
    val component by lazy { AppComponent(this) }

    /**
     * Hilt's component lookup goes through the lazy property, so AppComponent is built on the
     * first call rather than when the application object is created.
     */
    override fun generatedComponent(): Any = component

    var analytics: FirebaseAnalytics? = null
        private set

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate so that classes in secondary dex files can be loaded on platforms
        // without built-in multidex support.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any SDK call, so companion accessors that force-unwrap instance work for
        // anything triggered from here on.
        instance = this
        FirebaseApp.initializeApp(this)
        val localWindowManager = getSystemService("window") as WindowManager
        val localDisplay = localWindowManager.getDefaultDisplay()
        val localPoint = Point()
        // The size is read once at startup and never refreshed here, so the stored width and
        // height reflect the orientation at launch.
        localDisplay.getSize(localPoint)
        screenHeightPx = localPoint.y
        screenWidthPx = localPoint.x
        FacebookSdk.sdkInitialize(this)
        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id))
        // Until this line runs, eventLogger and the facebook accessors throw, because they
        // force-unwrap this field.
        AppApplication.facebookManager = AppEventsLogger.newLogger(this, getString(R.string.facebook_app_id))
        this.analytics = FirebaseAnalytics.getInstance(this)
        // Called last because it needs analytics to be assigned; if analytics were still null, the
        // safe call would silently skip setting the user id.
        registerReferralId()
    }

    private fun registerReferralId() {
        try {
            // An empty default means no id is stored, and then nothing is tagged. If the store
            // returns null, the !! throws and the catch swallows it, so startup always continues.
            val refId = PreferenceStore.getInstance().getString("OWN_REF_ID", "")
            if (refId!!.length > 0) {
                analytics?.setUserId(refId)
                FirebaseCrashlytics.getInstance().setUserId(refId)
            }
        } catch (localException: Exception) {
        }

    }

    companion object {
        var instance: AppApplication? = null

        var isReady: Boolean = false
        @JvmField var isBusy: Boolean = false
        @JvmField var isLoading: Boolean = false
        var paymentResponse: PaymentResponse? = null
        var skuDetailsList: List<SkuDetails>? = null
        var facebookManager: AppEventsLogger? = null
        var skuDetailsCache: List<SkuDetails>? = null

        /**
         * Throws NullPointerException if read before onCreate has set instance.
         */
        val application: AppApplication
            get() = instance!!

        val eventLogger: AppEventsLogger
            get() = facebookManager!!

        var payment: PaymentResponse?
            get() = paymentResponse
            set(value) {
                paymentResponse = value
            }

        var skuDetails: List<SkuDetails>?
            get() = skuDetailsList
            set(value) {
                skuDetailsList = value
            }

        var cachedSkuDetails: List<SkuDetails>?
            get() = skuDetailsCache
            set(value) {
                skuDetailsCache = value
            }

        var busy: Boolean
            get() = isBusy
            set(value) {
                isBusy = value
            }

        var loading: Boolean
            get() = isLoading
            set(value) {
                isLoading = value
            }

        fun resetFlags() {
            isBusy = false
            isLoading = false
            isReady = false
        }

        /**
         * Clears the payment response and all three flags but leaves both SKU lists and
         * hasPreferencesChanged untouched.
         */
        fun reset() {
            paymentResponse = null
            resetFlags()
        }

        var hasPreferencesChanged = false

        val instanceNonNull: AppApplication
            get() = instance!!

        fun initialize() = resetFlags()

        fun clearSession() = SessionCleaner.clearSession()

        /**
         * Does nothing when called before onCreate, because instance is still null.
         */
        fun registerReferralId() = instance?.registerReferralId()

        fun isReadyFlag() = isReady

        fun isLoadingFlag() = isLoading

        fun isBusyFlag() = isBusy

        /**
         * The JVM name is renamed because the busy property already generates a setBusy(Boolean)
         * setter, and the two signatures would clash.
         */
        @JvmName("setBusyFlag")
        fun setBusy(busy: Boolean) {
            isBusy = busy
        }

        fun setPreferencesChanged(changed: Boolean) {
            hasPreferencesChanged = changed
        }

        @JvmName("facebookManagerOf")
        fun getFacebookManager() = eventLogger

        @JvmName("eventLoggerOf")
        fun getEventLogger() = eventLogger

        fun getPaymentResponseOrNull() = paymentResponse

        /**
         * Same clash as above: the paymentResponse property already generates setPaymentResponse,
         * so this function needs another JVM name.
         */
        @JvmName("setPaymentResponseOf")
        fun setPaymentResponse(response: PaymentResponse?) {
            paymentResponse = response
        }

        @JvmName("skuDetailsListOf")
        fun getSkuDetailsList() = skuDetailsList

        fun getSkuDetailsListOrNull() = skuDetailsList

        fun getSkuDetailsCacheOrNull() = skuDetailsCache

        fun setSkuDetailsListDelegate(list: List<SkuDetails>?) {
            skuDetailsList = list
        }

        fun setSkuDetailsCacheDelegate(list: List<SkuDetails>?) {
            skuDetailsCache = list
        }

        // Becoming ready clears the loading and busy flags.
        var readyResetting: Boolean
            get() = isReady
            set(ready) {
                // For example, setting it to true while isLoading and isBusy are both true leaves
                // all three as ready=true, loading=false, busy=false. Setting it to false changes
                // only isReady.
                isReady = ready
                if (ready) {
                    isLoading = false
                    isBusy = false
                }
            }
    }
}
