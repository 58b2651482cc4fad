/*
 * Supplies HoverFragment with its Hilt wiring. On attach it wraps the host context in a
 * component-aware ContextWrapper, then injects the fragment once through the component held by a
 * lazily built FragmentComponentManager. Afterwards getContext returns that wrapper, the layout
 * inflater is cloned onto a wrapper, and the default ViewModel factory goes through Hilt's
 * DefaultViewModelFactories. Each onAttach overload runs ensureComponentContext before inject, and
 * generatedComponent creates the manager the first time inject needs it.
 */
package com.ralnovik.android.myradar.details.hover;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ralnovik.android.myradar.details.ui.fragment.HoverFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;


public abstract class Hilt_HoverFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Null until the first ensureComponentContext call, and never cleared afterwards, so it
     * survives a detach and later attaches reuse it.
     */
    public ContextWrapper componentContext;
    /**
     * Guards inject; once true, no later attach injects again.
     */
    public boolean injected = false;
    public boolean disableGetContextFix;
    /**
     * Volatile so the unlocked null check in getComponentManager only sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflaterSuper = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the cloned inflater see a Hilt wrapper around the inflater's
        // context instead of the bare host context.
        return inflaterSuper.cloneInContext(FragmentComponentManager.createContextWrapper(inflaterSuper, this));
    }

    /**
     * Double-checked locking: the lock is taken only while the field is null, and the inner check
     * stops two racing threads from each creating a manager.
     */
    public final FragmentComponentManager getComponentManager() {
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
     * Overridable hook; getComponentManager calls it at most once per instance.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Built once. disableGetContextFix reflects only the context present at this first call.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!this.injected) {
            // The flag flips before the injection call, so a repeated attach skips injection and
            // an injection that throws is not retried.
            this.injected = true;
            ((HoverFragmentInjector) generatedComponent()).injectHoverFragment((HoverFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // disableGetContextFix stays false until the first attach sets it, so with no host context
        // this returns null; only a true flag makes a detached fragment keep returning the old
        // wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Example: a first attach to activity A builds a wrapper that leads back to A; a later
        // attach to activity B finds A != B, so sameContext is false and the check fails. With no
        // wrapper yet the check always passes.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // If super.onAttach routes into the Activity overload, the wrapper and injection are
        // already done there, and the next two calls do nothing.
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }
}
