/*
 * Hilt base class for the ProfileBanned fragment. It follows the same pattern as
 * ImageInappropriateFragmentBase: it wraps the context, creates the component lazily under a lock,
 * and injects once on the first attach. Injection casts the component to BannedProfileListener and
 * calls onProfileBanned with this, so only a ProfileBanned subclass passes the cast. The
 * overridden getContext, inflater and view-model factory route through Hilt so injected
 * dependencies and view models resolve for this screen.
 */
package app.ui.profile.imageInappropriate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.brirafen.app.ui.profileState.ProfileBanned;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class ProfileBannedFragmentBase extends Fragment implements GeneratedComponentManager {
    /**
     * When true, getContext returns the wrapper even after the base context has gone null.
     */
    public boolean contextAvailable;
    public ContextWrapper contextWrapper;
    /**
     * Volatile, paired with componentLock, so concurrent first calls to generatedComponent create
     * only one manager and each caller sees it fully built.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Flipped before the injector runs, so a second attach never injects again.
     */
    public boolean injected = false;

    public ProfileBannedFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    public ProfileBannedFragmentBase() {
    }

    public final void initContextWrapper() {
        // Created once; a later attach reuses the first wrapper, which is what the same-activity
        // check in onAttach(Activity) protects.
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
        // Null only when the fragment is detached and the flag does not keep the wrapper alive.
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
        // Inflated views get a context tied to this fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((BannedProfileListener) generatedComponent()).onProfileBanned((ProfileBanned) this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // A wrapper already built must come from this same activity. A different one means the
        // fragment outlived its first host, and checkState throws.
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
