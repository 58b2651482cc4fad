/*
 * Provides the Hilt setup for PowerOutageDetailsFragment. On attach it wraps the host context in a
 * component-aware ContextWrapper and then injects the fragment once via the component from a
 * lazily constructed FragmentComponentManager. From then on getContext returns the wrapper, the
 * inflater is cloned onto a wrapper, and the default ViewModel factory comes from Hilt's
 * DefaultViewModelFactories. Each onAttach overload ensures the wrapper before inject, and
 * generatedComponent builds the manager on first demand.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_PowerOutageDetailsFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Stays null until the first ensureComponentContext call and is never set back to null, so it
     * persists across a detach.
     */
    public ContextWrapper componentContext;
    /**
     * Once true, inject skips the injector call.
     */
    public boolean injected = false;
    public boolean disableGetContextFix;
    /**
     * Volatile so getComponentManager's lock-free first check only observes a fully initialised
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
        // Inflated views see a Hilt wrapper around the inflater's context rather than the host
        // context directly.
        return inflaterSuper.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflaterSuper, this));
    }

    /**
     * Double-checked locking: the lock is entered only while the field is null, and the inner
     * check keeps racing threads from making two managers.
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
     * Subclass hook for the manager; getComponentManager calls it no more than once.
     */
    public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    /**
     * Builds once. disableGetContextFix reflects only the context present at that first call.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!this.injected) {
            // Set first, so a repeated attach or an injection that throws does not inject again.
            // The component must implement PowerOutageDetailsFragmentInjector, or the cast fails.
            this.injected = true;
            ((PowerOutageDetailsFragmentInjector) generatedComponent()).injectPowerOutageDetailsFragment((PowerOutageDetailsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // The flag is false before the first attach, so with no host context the result is null;
        // after detach a true flag hands back the old wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes super's default factory to Hilt's fragment factory as the delegate it wraps.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Example: the wrapper from a first attach to activity A resolves to A; attaching later to
        // activity B finds A != B and checkState fails. On the first attach there is no wrapper,
        // so it passes.
        if (contextWrapper != null && dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // If super.onAttach runs the Activity overload, the wrapper and injection are already done
        // and the two calls below change nothing.
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }
}
