/*
 * Base fragment that connects a fragment to Hilt dependency injection. It wraps the host context
 * so that lookups go through the fragment's Hilt component, builds that component lazily under a
 * lock, and injects the fragment once on the first attach. getContext, the layout inflater and the
 * default view model factory all go through the same component manager, so each fragment instance
 * uses one component for both injection and view models.
 */
package app.ui.login.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.brirafen.app.ui.login.LoginFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class InjectableBaseFragment extends Fragment implements GeneratedComponentManager {
    public ContextWrapper contextWrapper;
    public boolean hasContext;
    /**
     * Volatile plus componentLock gives double-checked locking in generatedComponent, so at most
     * one manager is created even if threads race.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before the binding call, so the fragment is bound only once per instance even across
     * repeated attaches.
     */
    public boolean injected = false;

    public InjectableBaseFragment() {
    }

    public InjectableBaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Creates the wrapper only the first time. hasContext records whether Hilt's getContext fix is
     * disabled for this context, which lets getContext keep returning the wrapper after the
     * fragment loses its base context.
     */
    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Injects the Fragment if it has not already been injected.
     */
    public void injectFragment() {
        // The component is cast to LoginFragmentCallback and this fragment to LoginFragment. A
        // subclass must therefore be a LoginFragment whose component implements that interface, or
        // the cast throws ClassCastException.
        if (!injected) {
            injected = true;
            ((LoginFragmentCallback) generatedComponent()).bindLoginFragment((LoginFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no base context and the fix is enabled; otherwise it
        // returns the wrapper, creating it if needed.
        if (super.getContext() == null && !hasContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a context that knows the component, so views inflated by this
        // fragment resolve through the same Hilt component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach to a different activity fails here, because the existing wrapper was
        // built for the first activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectFragment();
    }
}
