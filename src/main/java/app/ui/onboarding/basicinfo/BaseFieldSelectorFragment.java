/*
 * Base fragment that hooks a FieldSelectorFragment into Hilt dependency injection. On attach it
 * wraps the host context with a component-aware ContextWrapper. It then builds a
 * FragmentComponentManager on first use and injects the fragment through
 * FieldSelectorFragmentInjector at most once. getContext, layout inflation and the default
 * ViewModel factory all go through the same wrapper or component. Anything that needs the wrapper
 * should therefore run only after the fragment has been attached.
 */
package app.ui.onboarding.basicinfo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.brirafen.app.ui.onBoarding.FieldSelectorFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BaseFieldSelectorFragment extends Fragment implements GeneratedComponentManager {
    /**
     * Created once from the base context and reused; the onAttach(Activity) check depends on it
     * staying tied to the first host activity.
     */
    public ContextWrapper contextWrapper;
    /**
     * Holds the Hilt get-context-fix flag; when false, a detached fragment reports a null context
     * rather than the kept wrapper.
     */
    public boolean contextReady;
    /**
     * Volatile so the double-checked lazy creation below is seen correctly by other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseFieldSelectorFragment() {}

    public BaseFieldSelectorFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context baseContext = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(baseContext, this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment reattached to a different activity still holds a wrapper around the old one,
        // so this is false and checkState throws.
        boolean valid = contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity;
        Preconditions.checkState(
                valid,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    public void injectIfNeeded() {
        if (!injected) {
            // The flag is marked first, so repeated attach callbacks never inject twice.
            injected = true;
            ((FieldSelectorFragmentInjector) generatedComponent())
                    .injectFieldSelectorFragment((FieldSelectorFragment) this);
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
        // The manager is created under componentLock only while it is still null; later calls read
        // the volatile field without locking.
        return componentManager.generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here get a context that can resolve the fragment's component.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public ViewModelProvider.Factory
    getDefaultViewModelProviderFactory() {
        // Wraps the default factory so injected ViewModels are created by Hilt and the rest fall
        // back to the usual factory.
        return DefaultViewModelFactories.getFragmentFactory(this,
                super.getDefaultViewModelProviderFactory());
    }
}
