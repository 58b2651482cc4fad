package com.ralnovik.android.myradar.layers.satellite;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ck.a_2;

import com.ralnovik.android.myradar.preferences.ui.fragment.BasePrefFragment;

import gk.g_2;

public abstract class Hilt_SatelliteSelectFragment extends BasePrefFragment {
    public ContextWrapper componentContext;
    public boolean contextWrapperChecked;
    public boolean injected = false;

    /**
     * Creates the wrapper once. A second attach reuses it rather than rebuilding it.
     */
    private void injectContextIfNeeded() {
        if (this.componentContext == null) {
            this.componentContext = g_2.b(super.getContext(), this);
            this.contextWrapperChecked = a_2.a(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(g_2.c(onGetLayoutInflater, this));
    }

    /**
     * There is no component manager here. The component comes from ik.e_2.a(this) cast to ik.c_2.
     * The flag guards against a second injection.
     */
    @Override
    public void injectFragment() {
        if (!this.injected) {
            this.injected = true;
            ((SatelliteSelectFragmentInjector) ((ik.c_2) ik.e_2.a(this)).generatedComponent()).injectSatelliteSelectFragment((SatelliteSelectFragment) ik.e_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Rejects re-attachment to a different activity than the one the existing wrapper was
        // built for.
        ik.d_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectContextIfNeeded();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectContextIfNeeded();
        injectFragment();
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless the wrapper check had passed.
        if (super.getContext() == null && !this.contextWrapperChecked) {
            return null;
        }
        injectContextIfNeeded();
        return this.componentContext;
    }
}
