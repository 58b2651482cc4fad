/*
 * Adds Hilt injection to NotificationSettingsFragment, which extends PermissionFragment. On attach
 * it creates its context wrapper a single time and injects a single time. The injector is the
 * component of this object viewed as a GeneratedComponentManagerHolder, cast to
 * NotificationSettingsFragmentInjector. getContext() exposes the wrapper, and inflation uses an
 * inflater clone bound to a wrapper.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class Hilt_NotificationSettingsFragment extends PermissionFragment {
    public ContextWrapper hiltContextWrapper;

    public boolean disableGetContextFix;

    /**
     * Becomes true on the first injectDependencies call and is never reset.
     */
    public boolean injected = false;

    private void ensureContext() {
        if (hiltContextWrapper == null) {
            // Created only while null, so the wrapper made at the first attach is the one returned
            // for the fragment's whole life.
            hiltContextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(),
                    this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(
                    super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflate with the dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper context, not the raw inflater's.
        return localInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void injectDependencies() {
        if (!injected) {
            injected = true;
            // The cast fails with ClassCastException unless the component implements
            // NotificationSettingsFragmentInjector.
            NotificationSettingsFragmentInjector injector = ((NotificationSettingsFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.inject((NotificationSettingsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = hiltContextWrapper;
        // Prevents reusing one instance across activities: a wrapper tied to activity A makes an
        // attach to activity B throw.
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
        // A fragment that was never attached returns null here, because the flag is still false.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContext();
        return hiltContextWrapper;
    }
}
