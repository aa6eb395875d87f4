package com.core.app.ui.splash

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ixtarel.app.di.AppComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * What Hilt generates for SplashActivity: the activity's component comes from the application's
 * through hilt-android's ActivityComponentManager; the @Inject fields are filled before onCreate,
 * and the view models are built by the component.
 */
abstract class SplashBaseActivity(contentLayoutId: Int) : AppCompatActivity(contentLayoutId),
    GeneratedComponentManagerHolder {
    private val componentManager by lazy { ActivityComponentManager(this) }
    private var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    protected open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as AppComponent).inject(this)
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
