/*
 * Attaches Hilt to TfrDetailsFragment. Attaching wraps the host context in a component-aware
 * ContextWrapper, then injects the fragment once with the component from a
 * FragmentComponentManager that is created on first use. Later getContext returns that wrapper,
 * the layout inflater is cloned onto a wrapper, and default ViewModels come through Hilt's
 * DefaultViewModelFactories. In both onAttach overloads the wrapper is ensured first and inject
 * second, and generatedComponent lazily creates the manager.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_TfrDetailsFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Null until the first ensureComponentContext call; never reset, so a later attach after
     * detach reuses it.
     */
    public ContextWrapper componentContext;
    /**
     * Lets inject run the injector only on its first call.
     */
    public boolean injected = false;
    public boolean disableGetContextFix;
    /**
     * Volatile so the unsynchronized outer check in getComponentManager never sees a half-built
     * manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflaterSuper = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here get the context from dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper instead of the host's.
        return inflaterSuper.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflaterSuper, this));
    }

    /**
     * Double-checked locking: the lock is taken only while the field is null, and re-checking
     * inside stops two racing threads from each creating a manager.
     */
    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable source of the manager; getComponentManager calls it at most once.
     */
    public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    /**
     * Runs once. disableGetContextFix keeps the value computed at this first call.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Relies on the component implementing TfrDetailsFragmentInjector and on this object being a
     * TfrDetailsFragment; otherwise a cast fails.
     */
    public void inject() {
        if (!this.injected) {
            // Set before the injection call, so a repeat attach or an injection that throws does
            // not trigger another injection.
            this.injected = true;
            ((TfrDetailsFragmentInjector) generatedComponent()).injectTfrDetailsFragment((TfrDetailsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // disableGetContextFix starts false and is set on the first attach, so a missing host
        // context returns null. After a detach only a true flag keeps returning the earlier
        // wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands super's default factory to Hilt's fragment factory as its delegate.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Worked case: a first attach to activity A yields a wrapper resolving to A; a later
        // attach to activity B sees A != B, sameContext turns false, and checkState fails. A first
        // attach has no wrapper and passes.
        if (contextWrapper != null && dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // When super.onAttach has already gone through the Activity overload, the next two calls
        // find everything done and do nothing.
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }
}
