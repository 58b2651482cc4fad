package com.ralnovik.android.myradar.preferences.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ik.c_2;
import ik.d_2;

/**
 * Adds DebugPreferencesFragment injection on top of BasePrefFragment. It keeps its own
 * componentContext and injected fields.
 */
public abstract class Hilt_DebugPreferencesFragment extends BasePrefFragment {

    public ContextWrapper componentContext;

    public boolean disableGetContextFix;

    public boolean injected = false;

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = gk.g_2.b(super.getContext(), this);
            this.disableGetContextFix = ck.a_2.a(super.getContext());
        }
    }

    @Override
    public void inject() {
        // This class's own flag limits this injection to one run. The component comes from casting
        // this to c_2, not from a manager held here.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((DebugPreferencesFragmentInjector) ((c_2) ik.e_2.a(this)).generatedComponent()).inject((DebugPreferencesFragment) ik.e_2.a(this));
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater I0(Bundle bundle) {
        LayoutInflater inflater = super.I0(bundle);
        return inflater.cloneInContext(gk.g_2.c(inflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // The first attach always passes. Any later attach must come from the activity behind the
        // stored context.
        d_2.d(contextWrapper == null || gk.g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Returns null like a detached Fragment unless the flag is set. Otherwise it builds this
        // class's component context on demand.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }
}
