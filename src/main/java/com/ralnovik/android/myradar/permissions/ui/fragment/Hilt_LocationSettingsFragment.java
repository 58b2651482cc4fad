/*
 * Adds Hilt injection to LocationSettingsFragment on top of PermissionFragment. Attaching builds a
 * context wrapper once and then injects once, through a LocationSettingsFragmentInjector obtained
 * from the component this object holds as a GeneratedComponentManagerHolder. The wrapper is what
 * getContext() returns, and onGetLayoutInflater binds a clone of the inflater to a separate
 * wrapper around the inflater's context.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class Hilt_LocationSettingsFragment extends PermissionFragment {
    public ContextWrapper hiltContextWrapper;

    public boolean disableGetContextFix;

    /**
     * Guards injectDependencies, which both onAttach overloads call, so the injector runs once
     * even when both fire.
     */
    public boolean injected = false;

    private void ensureContext() {
        if (hiltContextWrapper == null) {
            // Built from the host context on the first attach or getContext call. Later calls
            // reuse it, even if the fragment is attached again.
            hiltContextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(),
                    this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(
                    super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries the dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper context into every view this fragment inflates.
        return localInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void injectDependencies() {
        if (!injected) {
            injected = true;
            LocationSettingsFragmentInjector injector = ((LocationSettingsFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.inject((LocationSettingsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = hiltContextWrapper;
        // Re-attaching to the activity that the existing wrapper resolves to passes; any other
        // activity fails this check.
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
        // Detached with the flag false gives null. Detached with the flag true gives the wrapper
        // from the earlier attach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContext();
        return hiltContextWrapper;
    }
}
