package com.ralnovik.android.myradar.slidein.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import gk.g_2;

import ik.d_2;
import ik.e_2;

public abstract class Hilt_MapTypesFragment extends SlideInTitleBarFragment {
    public ContextWrapper componentContext;
    public boolean contextWrapperNeeded;
    public boolean injected = false;

    /**
     * Runs its body only while componentContext is null, so later attaches keep the first wrapper
     * and flag.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = g_2.b(super.getContext(), this);
            this.contextWrapperNeeded = ck.a_2.a(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(g_2.c(onGetLayoutInflater, this));
    }

    @Override
    public void injectIfNeeded() {
        // Both onAttach overloads call this; the flag keeps injection to one run per instance.
        if (this.injected) {
            return;
        }
        // Set before injecting, so if inject throws it is not retried.
        this.injected = true;
        ((MapTypesFragmentInjector) ((ik.c_2) e_2.a(this)).generatedComponent()).inject((MapTypesFragment) e_2.a(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Passes on the first attach, or when g_2.d of the existing wrapper is this same activity.
        d_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Before any attach the flag is still false, so this returns null.
        if (super.getContext() == null && !this.contextWrapperNeeded) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }
}
