/*
 * Sets up Hilt for WildfireDetailsFragment. On attach it wraps the host context in a
 * component-aware ContextWrapper and injects the fragment once through the component of a
 * FragmentComponentManager that is built lazily. getContext then returns the wrapper, the layout
 * inflater is cloned onto a wrapper, and default ViewModels go through Hilt's
 * DefaultViewModelFactories. Each onAttach overload ensures the wrapper before inject, and
 * generatedComponent creates the manager on first use.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_WildfireDetailsFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Null until the first ensureComponentContext call; never reset, so it persists across detach
     * and re-attach.
     */
    public ContextWrapper componentContext;
    /**
     * Ensures inject calls the injector only once per instance.
     */
    public boolean injected = false;
    public boolean disableGetContextFix;
    /**
     * Volatile so the unlocked outer check in getComponentManager only sees a completely built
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
        // The clone makes inflated views see a Hilt wrapper around the inflater's context instead
        // of the host context.
        return inflaterSuper.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflaterSuper, this));
    }

    /**
     * Double-checked locking: the lock is taken only while the field is null, and the inner check
     * stops racing threads from creating two managers.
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
     * Replaceable creation hook; getComponentManager invokes it at most once.
     */
    public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    /**
     * Body runs once. Later calls keep the first wrapper and disableGetContextFix value.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!this.injected) {
            // Set before injecting, so a repeat attach or a throwing injection never injects
            // again. The component must implement WildfireDetailsFragmentInjector, or the cast
            // fails.
            this.injected = true;
            ((WildfireDetailsFragmentInjector) generatedComponent()).injectWildfireDetails((WildfireDetailsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // The flag is false until the first attach, so with no host context this returns null;
        // after detach a true flag returns the stale wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes super's default factory as the delegate of Hilt's fragment factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Example: attached first to activity A, the wrapper leads to A; a later attach to
        // activity B sees A != B and checkState fails. A first attach has no wrapper and passes.
        if (contextWrapper != null && dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // If super.onAttach already went through the Activity overload, these two calls find the
        // work done and do nothing.
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }
}
