/*
 * Hilt base class for ImageInappropriateFragment. It wraps the fragment's context, builds the
 * fragment component lazily, and injects the fragment on the first attach. Each onAttach overload
 * calls initContextWrapper and then injectIfNeeded. Injection casts the component to
 * ImageInappropriateInjector and passes this, so that cast fails for any subclass other than
 * ImageInappropriateFragment. getContext and onGetLayoutInflater hand out Hilt-wrapped contexts,
 * and the default view-model factory goes through Hilt so injected view models can be created.
 */
package app.ui.profile.imageInappropriate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.brirafen.app.ui.profileState.ImageInappropriateFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class ImageInappropriateFragmentBase extends Fragment implements GeneratedComponentManager {
    /**
     * Set from the Hilt flag when the wrapper is built. When true, getContext keeps returning the
     * wrapper after the fragment's own context has become null.
     */
    public boolean contextAvailable;
    public ContextWrapper contextWrapper;
    /**
     * Volatile so that the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before the injector call, so any later attach skips injection.
     */
    public boolean injected = false;

    public ImageInappropriateFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    public ImageInappropriateFragmentBase() {
    }

    public final void initContextWrapper() {
        // The wrapper is built only once and later attaches reuse it. This is why
        // onAttach(Activity) checks that a re-attach comes from the same activity.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Returns null only when the fragment is detached and the flag does not let the wrapper
        // outlive the base context.
        if (super.getContext() == null && !this.contextAvailable) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated by this fragment get a context that resolves through the fragment's
        // component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((ImageInappropriateInjector) generatedComponent()).injectImageInappropriate((ImageInappropriateFragment) this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // A wrapper from an earlier attach must belong to this same activity. Otherwise the
        // fragment would keep a component tied to another activity, so checkState throws.
        boolean sameActivity = contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }
}
