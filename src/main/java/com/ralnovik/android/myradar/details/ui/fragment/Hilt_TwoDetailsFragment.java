/*
 * Provides Hilt wiring for TwoDetailsFragment. On attach the host context is wrapped in a
 * component-aware ContextWrapper, and the fragment is injected once via the component of a lazily
 * built FragmentComponentManager. getContext then returns that wrapper, the layout inflater is
 * cloned onto a wrapper, and the default ViewModel factory is Hilt's DefaultViewModelFactories
 * version. Each onAttach overload ensures the wrapper before inject, and generatedComponent makes
 * the manager when first called.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_TwoDetailsFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Null until ensureComponentContext first runs; never cleared, so it survives detach and is
     * reused on re-attach.
     */
    public ContextWrapper componentContext;
    /**
     * Keeps inject from calling the injector more than once.
     */
    public boolean injected = false;
    public boolean disableGetContextFix;
    /**
     * Volatile so getComponentManager's outer unlocked check sees only a fully created manager.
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
        // Views inflated with the clone get a Hilt wrapper around the inflater's context in place
        // of the host context.
        return inflaterSuper.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflaterSuper, this));
    }

    /**
     * Double-checked locking: the lock is used only while the field is null, and the inner check
     * prevents two racing threads from each creating a manager.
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
     * Hook for substituting the manager; called at most once via getComponentManager.
     */
    public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    /**
     * The wrapper is built once. disableGetContextFix is fixed from the context seen then.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set first, so a second attach or a failed injection never injects again.
            // The component must implement TwoDetailsFragmentInjector, or the cast fails.
            this.injected = true;
            ((TwoDetailsFragmentInjector) generatedComponent()).injectTwoDetails((TwoDetailsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Before the first attach the flag is false, so a missing host context gives null; after
        // detach a true flag returns the previous wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps super's default factory, which it receives as its
        // delegate.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Example: the wrapper built on attaching to activity A resolves to A; attaching later to
        // activity B finds A != B and checkState fails. A first attach has no wrapper and passes.
        if (contextWrapper != null && dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // If super.onAttach already ran the Activity overload, the calls below find the wrapper
        // set and injected true.
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }
}
