/*
 * Wires EarthquakeDetailsFragment into Hilt. Attaching builds a component-aware ContextWrapper
 * around the host context, then injects the fragment a single time using the component from a
 * lazily created FragmentComponentManager. After that, getContext returns the wrapper, the layout
 * inflater is cloned onto a wrapper, and default ViewModel creation goes through Hilt's
 * DefaultViewModelFactories. In each onAttach overload the wrapper is ensured before inject, and
 * generatedComponent creates the manager when inject first asks for it.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_EarthquakeDetailsFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Null until the first ensureComponentContext call; nothing clears it, so it outlives a
     * detach.
     */
    public ContextWrapper componentContext;
    /**
     * Flag that keeps inject from running the injector a second time.
     */
    public boolean injected = false;
    public boolean disableGetContextFix;
    /**
     * Volatile so the first, lock-free null check in getComponentManager sees a completely built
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
        // Views inflated with the clone see a Hilt wrapper around the inflater's context instead
        // of the plain host context.
        return inflaterSuper.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflaterSuper, this));
    }

    /**
     * Double-checked locking takes the lock only while the field is null; the second check blocks
     * a duplicate manager when two threads race.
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
     * Overridable creation hook; getComponentManager calls it once at most.
     */
    public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    /**
     * Body runs once. Later calls keep the first wrapper and the first disableGetContextFix value.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!this.injected) {
            // Setting the flag first means a second attach, or a retry after an injection throws,
            // never injects again. The component must implement EarthquakeDetailsFragmentInjector,
            // or the cast fails.
            this.injected = true;
            ((EarthquakeDetailsFragmentInjector) generatedComponent()).injectEarthquakeDetailsFragment((EarthquakeDetailsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // The flag is false until the first attach, so a missing host context gives null; after
        // detach a true flag returns the stale wrapper instead.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the normal default factory with Hilt's fragment factory, passing super's factory
        // as its delegate.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Example: the first attach to activity A builds a wrapper leading back to A; a later
        // attach to activity B sees A != B, sameContext becomes false, and checkState fails. A
        // first attach finds no wrapper and passes.
        if (contextWrapper != null && dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // If super.onAttach forwards to the Activity overload, the wrapper and injection already
        // exist and the calls below do nothing.
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }
}
