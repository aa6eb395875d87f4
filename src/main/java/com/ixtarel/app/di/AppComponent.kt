/*
 * Wires the app's objects by reflection around one shared graph. Lazy properties chain the data
 * store, event logger, app info and repository, whose three Retrofit services use either a plain
 * client or one that adds a bearer token. The inject overloads and callback hooks all funnel into
 * a field walk over the class chain, and view models reach instance through a map keyed by class
 * name. One resolution rule, an existing object first and otherwise the single public constructor,
 * therefore serves fields, constructor parameters and view models alike.
 */
package com.ixtarel.app.di

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.AppInfoProvider
import app.analytics.EventLogger
import app.ui.profile.imageInappropriate.BannedProfileListener
import app.ui.profile.imageInappropriate.ImageInappropriateInjector
import com.brirafen.app.ui.profileState.ImageInappropriateFragment
import com.brirafen.app.ui.profileState.ProfileBanned
import app.ui.onboarding.basicinfo.BasicInfoFragmentInjector
import app.ui.onboarding.basicinfo.FieldSelectorFragmentInjector
import app.ui.onboarding.basicinfo.OnboardingFragmentInjector
import app.ui.login.listeners.LoginFragmentCallback
import app.ui.login.listeners.OtpFragmentCallback
import app.ui.login.listeners.PhoneNumberCallback
import app.ui.home.actions.ViewProfileFragmentComponent
import com.brirafen.app.ui.home.ViewProfileFragment
import app.ui.home.menu.callbacks.DeleteAccountCallback
import app.ui.home.menu.callbacks.RequestedCallback
import app.ui.home.menu.callbacks.SafetyTipsCallback
import com.brirafen.app.data.Constants
import com.brirafen.app.data.Repository
import com.brirafen.app.data.api.AuthorisedRestApiService
import com.brirafen.app.data.api.DownloaderService
import com.brirafen.app.data.api.UnAuthorisedRestApiService
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.Profile
import com.brirafen.app.ui.onBoarding.BasicInfoFragment
import com.brirafen.app.ui.onBoarding.FieldSelectorFragment
import com.brirafen.app.ui.onBoarding.OnboardingFragment
import com.brirafen.app.ui.home.menu.*
import com.brirafen.app.ui.login.LoginFragment
import com.brirafen.app.ui.login.OtpFragment
import com.brirafen.app.ui.login.PhoneNumberFragment
import com.brirafen.app.viewmodels.HomeViewModel
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.internal.GeneratedComponent
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Inject
import javax.inject.Provider

/**
 * The application-wide component, written by hand where Hilt would generate it. It holds the
 * singletons, fills @Inject fields, and builds view models (constructor parameters resolved by
 * type). hilt-android's component managers reach it from activities and fragments through
 * AppApplication; every per-activity, per-fragment and per-view-model component is this one.
 */
class AppComponent(private val application: Application) : GeneratedComponent,
    ActivityRetainedComponent, ActivityComponent, FragmentComponent, ViewModelComponent,
    ActivityRetainedComponentBuilder, ActivityComponentBuilder, FragmentComponentBuilder,
    ViewModelComponentBuilder,
    BannedProfileListener, ImageInappropriateInjector,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint, ViewProfileFragmentComponent,
    DeleteAccountCallback, RequestedCallback, SafetyTipsCallback,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    OnboardingFragmentInjector, BasicInfoFragmentInjector, FieldSelectorFragmentInjector,
    LoginFragmentCallback, PhoneNumberCallback, OtpFragmentCallback {

    /**
     * Created on first read; instance lists every lazy singleton at once, so the first injection
     * builds all of them, including the repository and its Retrofit services.
     */
    val dataStore by lazy { DataStore(application) }
    /**
     * The logger receives the same lazy data store, so reading eventLogger first also creates
     * dataStore.
     */
    val eventLogger by lazy { EventLogger(application).also { it.dataStore = dataStore } }
    val appInfo by lazy { AppInfoProvider(application, eventLogger) }

    /**
     * Plain client for the unauthorised and downloader services; authorisedClient is derived from
     * it with newBuilder and shares its connection pool and dispatcher.
     */
    private val client = OkHttpClient()
    // Authorised calls carry the stored token.
    private val authorisedClient = client.newBuilder().addInterceptor { chain ->
        val token = runBlocking { dataStore.getValue(DataStore.AUTH_TOKEN, "") }
        // runBlocking waits for the data store on the calling OkHttp thread; because the token is
        // read on every request, one saved later applies to the next call without rebuilding the
        // client.
        chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }.build()

    /**
     * Each call builds its own Retrofit on the shared base URL with the Gson converter; the client
     * passed in decides whether the Authorization header is added.
     */
    private fun <T> service(type: Class<T>, client: OkHttpClient): T = Retrofit.Builder()
        .baseUrl(Constants.BASE_URL).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build().create(type)

    /**
     * Only the authorised service gets authorisedClient; the other two send their requests without
     * the header.
     */
    val repository by lazy {
        Repository(
            appInfo, eventLogger,
            service(UnAuthorisedRestApiService::class.java, client),
            service(AuthorisedRestApiService::class.java, authorisedClient),
            service(DownloaderService::class.java, client)
        )
    }

    /** Fills the @Inject fields of the target and of its superclasses; a helper may take the target (a fragment) itself. */
    fun inject(target: Any) {
        // Walks from the target's class up through each superclass until superclass is null, so
        // @Inject fields declared in a base fragment are filled too. Values come from instance,
        // where the first listed object that isInstance the field type wins: a Repository field
        // gets repository, but a Context field gets the application ahead of the target. A type
        // matching nothing is built anew through its single public constructor, with its
        // parameters resolved the same way, so two such fields get separate objects.
        generateSequence<Class<*>>(target.javaClass) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .filter { it.isAnnotationPresent(Inject::class.java) }
            .forEach { it.isAccessible = true; it.set(target, instance(it.type, target)) }
    }

    /**
     * The cast to Any selects the reflective overload; without it, this call would resolve to this
     * same method and recurse.
     */
    override fun inject(viewProfileFragment: ViewProfileFragment) = inject(viewProfileFragment as Any)

    /** A singleton of the type, else a new instance with its constructor's parameters resolved. */
    private fun instance(type: Class<*>, target: Any? = null): Any =
        listOfNotNull(application, dataStore, eventLogger, appInfo, repository, target).firstOrNull(type::isInstance)
            ?: if (type == HomeViewModel::class.java) HomeViewModel(Profile(), repository)
            else type.constructors.single { !it.isSynthetic }.let { constructor ->
                constructor.newInstance(*constructor.parameterTypes.map { instance(it, target) }.toTypedArray())
            }

    // Every view model asked for is built here.
    private val viewModelKeys = object : AbstractSet<String>() {
        // size 0 and an empty iterator make the set look empty to anything that iterates it, while
        // contains below answers true for any name.
        override val size get() = 0
        override fun iterator() = emptySet<String>().iterator()
        // Answering true makes Hilt's view-model factory treat every class as one of its own and
        // fetch it through getHiltViewModelMap.
        override fun contains(element: String) = true
    }

    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> =
        object : AbstractMap<String, Provider<ViewModel>>() {
            override val entries get() = emptySet<Map.Entry<String, Provider<ViewModel>>>()
            // Class.forName loads the class named by the key, and instance builds it with no
            // target; HomeViewModel is the special case, created from a new Profile() and the
            // repository. Each get returns a new provider, and entries is empty, so only a direct
            // get finds anything.
            override fun get(key: String) = Provider { instance(Class.forName(key)) as ViewModel }
        }

    /**
     * Hands the always-true key set and this component, acting as the view-model component
     * builder, to Hilt's factory.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, this)

    /**
     * An empty flag set leaves the fragment context behaviour at Hilt's default.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /**
     * Each call returns a new lifecycle object, so none is kept or shared between callers.
     */
    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = RetainedLifecycleImpl()

    /**
     * Every builder step returns this and ignores its argument, so activities, fragments and view
     * models all resolve to the same component and singletons; the SavedStateHandle passed in is
     * not kept.
     */
    override fun retainedComponentBuilder() = this
    override fun activityComponentBuilder() = this
    override fun fragmentComponentBuilder() = this
    override fun activity(activity: Activity) = this
    override fun fragment(fragment: Fragment) = this
    override fun savedStateHandle(handle: SavedStateHandle) = this
    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this
    override fun build() = this

    /**
     * Sets the two properties directly instead of going through inject, so only appInfo and
     * dataStore are filled on that object.
     */
    override fun onProfileBanned(profileBanned: ProfileBanned) {
        profileBanned.appInfo = appInfo
        profileBanned.dataStore = dataStore
    }

    /**
     * Each hook runs the reflective inject on the fragment, which also becomes the target that
     * instance may return for a field or parameter of the fragment's type.
     */
    override fun injectImageInappropriate(imageInappropriateFragment: ImageInappropriateFragment) = inject(imageInappropriateFragment)
    override fun injectOnboardingFragment(onboardingFragment: OnboardingFragment) = inject(onboardingFragment)
    override fun injectBasicInfoFragment(basicInfoFragment: BasicInfoFragment) = inject(basicInfoFragment)
    override fun injectFieldSelectorFragment(fieldSelectorFragment: FieldSelectorFragment) = inject(fieldSelectorFragment)

    // Menu screens
    override fun onDeleteAccount(p1: DeleteAccountFragment) = inject(p1)
    override fun onRequested(fragment: RequestedFragment) = inject(fragment)
    override fun onSafetyTips(fragment: SafetyTipsFragment) = inject(fragment)
    /**
     * The login screens get the same reflective injection as the menu screens above.
     */
    override fun bindLoginFragment(loginFragment: LoginFragment) = inject(loginFragment)
    override fun acceptPhoneNumberFragment(phoneNumberFragment: PhoneNumberFragment) = inject(phoneNumberFragment)
    override fun acceptOtpFragment(otpFragment: OtpFragment) = inject(otpFragment)
}
