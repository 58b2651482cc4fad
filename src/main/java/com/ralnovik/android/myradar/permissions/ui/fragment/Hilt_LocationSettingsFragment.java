package com.ralnovik.android.myradar.permissions.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * Fields here are independent of the same-purpose fields higher in the hierarchy.
 */
public abstract class Hilt_LocationSettingsFragment extends PermissionFragment {
    public ContextWrapper hiltContextWrapper5;

    public boolean hasInjectedContext5;

    public boolean injected25 = false;

    private void ensureContext() {
        // The wrapper is built once, and the flag is taken at the same moment. Neither changes
        // afterwards.
        if (hiltContextWrapper5 == null) {
            hiltContextWrapper5 = gk.g_2.b(super.getContext(),
                    this);
            hasInjectedContext5 = ck.a_2.a(
                    super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries the gk.g_2.c context into every view this fragment inflates.
        return localInflater.cloneInContext(gk.g_2.c(localInflater, this));
    }

    @Override
    public void injectDependencies() {
        // The one-shot flag is set first, so both onAttach paths inject at most once.
        if (!injected25) {
            injected25 = true;
            LocationSettingsFragmentInjector injector = ((LocationSettingsFragmentInjector) ((ik.c_2) ik.e_2.a(this)).generatedComponent());
            injector.inject((LocationSettingsFragment) ik.e_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = hiltContextWrapper5;
        // This rejects a re-attach whose activity differs from the wrapper's base.
        ik.d_2.d(wrapper == null || gk.g_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
        // The result is null when detached and the flag is false. Otherwise ensureContext runs and
        // the wrapper is returned.
        if (super.getContext() == null && !hasInjectedContext5) {
            return null;
        }
        ensureContext();
        return hiltContextWrapper5;
    }
}
