/*
 * Adds Hilt injection to BatteryOptimizationFragment, which extends PermissionFragment. An attach
 * through either onAttach overload creates the context wrapper the first time and then runs
 * injectDependencies. That method injects once, using the component that this object exposes as a
 * GeneratedComponentManagerHolder, cast to BatteryOptimizationFragmentInjector. getContext() and
 * inflation both hand out Hilt context wrappers rather than the raw host context.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class Hilt_BatteryOptimizationFragment extends PermissionFragment {
    public ContextWrapper hiltContextWrapper;

    public boolean disableGetContextFix;

    /**
     * Starts false and is only ever set to true, so each instance gets at most one injector call.
     */
    public boolean injected = false;

    private void ensureContext() {
        if (hiltContextWrapper == null) {
            hiltContextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(),
                    this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(
                    super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflate with the context from dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper rather than the plain inflater context.
        return localInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void injectDependencies() {
        if (!injected) {
            injected = true;
            // Both casts must hold at runtime: this must be a GeneratedComponentManagerHolder and
            // its component a BatteryOptimizationFragmentInjector, or a ClassCastException is
            // thrown.
            BatteryOptimizationFragmentInjector injector = ((BatteryOptimizationFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.inject((BatteryOptimizationFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = hiltContextWrapper;
        // This throws IllegalStateException when a wrapper already exists and it was built for a
        // different activity, for example when a retained instance is attached to a new activity.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectDependencies();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectDependencies();
    }

    @Override
    public Context getContext() {
        // The only null case is detached with the flag false. Otherwise, ensureContext()
        // guarantees that a wrapper is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContext();
        return hiltContextWrapper;
    }
}
