/*
 * Wires SatelliteSelectFragment, a BasePrefFragment, into Hilt. The first onAttach wraps the host
 * context and then runs inject(), which the injected flag limits to one run. getContext and
 * onGetLayoutInflater return wrapped contexts. The view-model factory is not overridden here, so
 * the superclass's factory stays in place.
 */
package com.ralnovik.android.myradar.layers.satellite;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


import com.ralnovik.android.myradar.preferences.ui.fragment.BasePrefFragment;


public abstract class Hilt_SatelliteSelectFragment extends BasePrefFragment {
    /**
     * Built once by injectContextIfNeeded; null until the first attach or getContext call.
     */
    public ContextWrapper componentContext;
    /**
     * When true, getContext keeps returning the wrapper after the host context is gone.
     */
    public boolean disableGetContextFix;
    public boolean injected = false;

    private void injectContextIfNeeded() {
        // Later calls keep the first wrapper, which onAttach(Activity) compares against the new
        // activity.
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated for this fragment get a context wrapper tied to it.
        return onGetLayoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    /**
     * There is no component manager here. The component comes from dagger.hilt.internal.UnsafeCasts.unsafeCast(this) cast to dagger.hilt.internal.GeneratedComponentManagerHolder.
     * The flag guards against a second injection.
     */
    @Override
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SatelliteSelectFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSatelliteSelectFragment((SatelliteSelectFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Rejects a reattach to a different activity; the first attach passes because no wrapper
        // exists yet.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectContextIfNeeded();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same path as the Activity overload, without the activity check.
        injectContextIfNeeded();
        inject();
    }

    @Override
    public Context getContext() {
        // Example: when detached with the flag false this returns null; with the flag true it
        // falls through and returns the wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        injectContextIfNeeded();
        return this.componentContext;
    }
}
