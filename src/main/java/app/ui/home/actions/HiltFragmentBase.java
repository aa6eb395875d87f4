/*
 * Base fragment that ties Hilt injection to the fragment lifecycle. On attach it wraps the host
 * context in a component-aware ContextWrapper and then injects itself once through a lazily built
 * FragmentComponentManager. getContext and the layout inflater hand out wrapped contexts. Both
 * onAttach overloads keep the same order: the base attach, then the context wrapper, then
 * injection.
 */
package app.ui.home.actions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.brirafen.app.ui.home.ViewProfileFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragmentBase extends Fragment implements GeneratedComponentManager {
    /**
     * Created once from the base context and never reset here, so later calls reuse the same
     * wrapper.
     */
    public ContextWrapper contextWrapper;
    /**
     * Holds whether the get-context fix flag is disabled; when it is, getContext keeps returning
     * the wrapper even after the base context becomes null.
     */
    public boolean contextInjected;
    /**
     * Volatile so that the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards injectOnce so that repeated attaches inject only once.
     */
    public boolean injected = false;

    public HiltFragmentBase() {
        super();
    }

    public HiltFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Initializes the context wrapper. This needs to be called in order for {@link #getContext()} to return the
     * correct value.
     */
    public final void initContextWrapper() {
        if (contextWrapper == null) {
            // Both onAttach overloads call this after super.onAttach, when the base context is
            // set.
            Context baseContext = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(baseContext, this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Injects the Fragment through the generated component, only once.
     */
    public void injectOnce() {
        if (!injected) {
            // The flag is set before inject is called, so a reentrant or repeated call cannot
            // inject twice.
            injected = true;
            ((ViewProfileFragmentComponent) generatedComponent()).inject((ViewProfileFragment) this);
        }
    }

    /**
     * @return the component managing the lifecycle of the object dependencies.
     */
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // Double-checked locking: the outer read skips the lock once the manager exists, and
            // the inner read stops two threads from each creating one.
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
        // Before attach, and with the fix enabled, this returns null instead of wrapping a null
        // context.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Called when the Fragment is attached to its parent Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with a wrapped context gives views inflated through it that wrapper
        // as their context.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A repeat attach passes only for the same activity; the message explains that retained
        // Hilt fragments are unsupported.
        Preconditions.checkState(wrapper == null
                        || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        injectOnce();
    }
}
