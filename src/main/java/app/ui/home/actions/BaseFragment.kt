package app.ui.home.actions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixtarel.app.di.AppComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * What Hilt generates for a fragment: the @Inject fields are filled on attach from the
 * application's component (a screen with its own injector on the component overrides [inject]),
 * and the view models are built by it.
 */
abstract class BaseFragment(contentLayoutId: Int = 0) : Fragment(contentLayoutId), GeneratedComponentManagerHolder {
    private var injected = false
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            inject(generatedComponent())
        }
    }

    protected open fun inject(component: Any) = (component as AppComponent).inject(this)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}

/** The same base under the name SelectFragment and ImageFragment use. */
typealias BaseLayoutFragment = BaseFragment
