/*
 * Adds dependency injection to PrivacySettingsFragment on top of BasePrefFragment. Each onAttach
 * overload calls the superclass, builds the context wrapper once, then lets the component from
 * generatedComponent inject the fragment. The injected flag limits that to one pass. The wrapper
 * then backs both getContext and onGetLayoutInflater, and getContext returns null before any
 * attach.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


public abstract class Hilt_PrivacySettingsFragment extends BasePrefFragment {
    public ContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Builds the wrapper only once. Later calls keep the first wrapper and the disableGetContextFix value,
     * even from another context.
     */
    private void injectContextIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning over a fragment-bound wrapper gives views inflated here that wrapper as their
        // context.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void inject() {
        if (!injected) {
            // The flag is set before the call, so a throwing injection is not retried; the
            // component must implement PrivacySettingsFragmentInjector or the cast fails.
            injected = true;
            ((PrivacySettingsFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((PrivacySettingsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // The first attach passes since the wrapper is still null; reattaching to another activity
        // throws IllegalStateException.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectContextIfNeeded();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectContextIfNeeded();
        inject();
    }

    @Override
    public Context getContext() {
        // disableGetContextFix stays false until the first attach, so a fragment that was never attached
        // returns null.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        // The flag becomes true only alongside the wrapper, so a null base context is never
        // wrapped here.
        injectContextIfNeeded();
        return contextWrapper;
    }
}
