/*
 * Wires CyclonesLayerFragment into Hilt. On attach it wraps the host context in a component-aware
 * ContextWrapper, then injects the fragment once through the component held by a lazily created
 * FragmentComponentManager. getContext and onGetLayoutInflater hand out wrapped contexts, so
 * lookups and inflated views see the fragment component. getDefaultViewModelProviderFactory routes
 * view-model creation through Hilt's fragment factory. initContext must run before
 * componentContext is returned, and the injected flag keeps repeated attaches from injecting
 * twice.
 */
package com.ralnovik.android.myradar.layers.cyclones.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;




public abstract class Hilt_CyclonesLayerFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Built once from the host context; stays null until the first attach or getContext call.
     */
    public ContextWrapper componentContext;
    /**
     * Read from the Hilt flag at the same moment componentContext is built; when true, getContext
     * keeps returning the wrapper after the host context is gone.
     */
    public boolean disableGetContextFix;
    /**
     * Created lazily under componentManagerLock; volatile so a thread that reads it as non-null
     * also sees it fully constructed.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the component call, so any later attach skips injection.
     */
    public boolean injected = false;

    private void initContext() {
        // Only the first call builds the wrapper; later attaches keep the original, which
        // onAttach(Activity) compares against the new activity.
        if (componentContext == null) {
            componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater around a wrapper so views inflated for this fragment get a context
        // tied to the fragment component.
        return onGetLayoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        // Double-checked locking: the unlocked read skips the lock once the manager exists, and
        // the second check inside the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable hook; componentManager() calls it at most once per instance.
     */
    public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    public void injectFragment() {
        if (!injected) {
            injected = true;
            ((CyclonesLayerFragmentInjector) generatedComponent()).injectCyclonesLayerFragment((CyclonesLayerFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        // The first call here creates the component manager through componentManager().
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to Hilt's fragment factory as its delegate.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Fails if the fragment is reattached to an activity other than the one its existing
        // wrapper was built for; a first attach, with no wrapper yet, always passes.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        // This overload skips the activity check and only builds the wrapper and injects.
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public Context getContext() {
        // Example: when detached with the flag false this returns null; with the flag true it
        // falls through and returns componentContext.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return componentContext;
    }
}
