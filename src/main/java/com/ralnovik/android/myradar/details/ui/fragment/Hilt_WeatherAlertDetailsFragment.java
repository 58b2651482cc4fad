/*
 * Wires WeatherAlertDetailsFragment into Hilt. Attaching wraps the host context in a
 * component-aware ContextWrapper, then injects the fragment one time using the component from a
 * lazily initialised FragmentComponentManager. Afterwards getContext supplies the wrapper, the
 * layout inflater is cloned onto a wrapper, and default ViewModel creation is routed through
 * Hilt's DefaultViewModelFactories. Both onAttach overloads ensure the wrapper before inject, and
 * generatedComponent creates the manager the first time it runs.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_WeatherAlertDetailsFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Null until ensureComponentContext first runs and never cleared, so it remains after detach
     * and later attaches reuse it.
     */
    public ContextWrapper componentContext;
    /**
     * Marks that injection has started; inject checks it so the injector runs once.
     */
    public boolean injected = false;
    public boolean disableGetContextFix;
    /**
     * Volatile so the lock-free first check in getComponentManager never observes a partly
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
        // Cloning in the context from dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper makes views inflated by this fragment see that
        // context.
        return inflaterSuper.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflaterSuper, this));
    }

    /**
     * Double-checked locking: the lock is acquired only while the field is null, and the inner
     * check keeps two racing threads from both creating a manager.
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
     * Overridable creation hook; getComponentManager calls it no more than once per instance.
     */
    public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    /**
     * Only the first call builds the wrapper and sets disableGetContextFix.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Needs the component to implement WeatherAlertDetailsFragmentInjector and this object to be a
     * WeatherAlertDetailsFragment, otherwise a cast fails.
     */
    public void inject() {
        if (!this.injected) {
            // Flipped before the injection call, so a repeated attach is skipped and an injection
            // that throws is not retried.
            this.injected = true;
            ((WeatherAlertDetailsFragmentInjector) generatedComponent()).injectWeatherAlertDetails((WeatherAlertDetailsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // disableGetContextFix remains false until the first attach sets it, so no host context
        // means null. After detach only a true flag returns the old wrapper instead.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Super's default factory is wrapped by Hilt's fragment factory as its delegate.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Trace: first attached to activity A, the wrapper resolves to A; re-attaching to activity
        // B gives A != B, sameContext is false, and checkState fails with the message below. With
        // no earlier wrapper it passes.
        if (contextWrapper != null && dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // Should super.onAttach dispatch into the Activity overload, everything is already done
        // there and the two calls below are no-ops.
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }
}
