/*
 * Gives AirmetDetailsFragment its Hilt wiring. An attach wraps the host context in a
 * component-aware ContextWrapper, then injects the fragment once through the component that a
 * lazily built FragmentComponentManager supplies. Afterwards getContext hands out that wrapper,
 * the layout inflater is cloned onto a wrapper, and the default ViewModel factory is routed
 * through Hilt's DefaultViewModelFactories. Inside each onAttach, ensureComponentContext comes
 * before inject, and generatedComponent builds the manager on first use.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_AirmetDetailsFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Stays null until the first ensureComponentContext call and is never reset, so it persists
     * across a detach and later attaches reuse it.
     */
    public ContextWrapper componentContext;
    /**
     * True once injection has been started for this instance; inject checks it.
     */
    public boolean injected = false;
    public boolean disableGetContextFix;
    /**
     * Volatile so that getComponentManager's unsynchronized null check only ever sees a fully
     * constructed manager.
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
        // Views inflated through this inflater get the context from dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper instead of the
        // host's.
        return inflaterSuper.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflaterSuper, this));
    }

    /**
     * Lazy creation with double-checked locking; the inner check keeps two threads that both saw
     * null from each creating a manager.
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
     * Hook that subclasses may override to supply another manager; getComponentManager invokes it
     * no more than once.
     */
    public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    /**
     * Runs its body once. disableGetContextFix is fixed from the context seen at that moment.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Requires the component to implement AirmetDetailsFragmentInjector and this object to be an
     * AirmetDetailsFragment, or a cast fails.
     */
    public void inject() {
        if (!this.injected) {
            // Set before injecting, so a repeated attach skips injection and an injection that
            // throws is not attempted again.
            this.injected = true;
            ((AirmetDetailsFragmentInjector) generatedComponent()).injectAirmetDetailsFragment((AirmetDetailsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // disableGetContextFix is false until the first attach sets it, so with no host context
        // this returns null. Only a true flag lets a detached fragment keep returning the earlier
        // wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Super's default factory is passed in as the delegate that Hilt's fragment factory wraps.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Worked case: attached first to activity A, the wrapper leads back to A; a later attach
        // to activity B gives A != B, so sameContext turns false and checkState fails with the
        // message below. With no wrapper yet the check passes.
        if (contextWrapper != null && dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // Should super.onAttach dispatch into the Activity overload, the work happens there first,
        // and the two calls below find the wrapper set and injected true.
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }
}
