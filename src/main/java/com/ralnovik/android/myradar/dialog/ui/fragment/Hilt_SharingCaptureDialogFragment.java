package com.ralnovik.android.myradar.dialog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ik.e_2;

public abstract class Hilt_SharingCaptureDialogFragment extends BaseDialogFragment {
    public ContextWrapper componentContext;
    public boolean contextFixNeeded;
    public boolean injected = false;

    // Lazily creates the wrapped context handed out by this fragment.
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            // Must use super.getContext(); the override below calls this method, so calling it
            // here would recurse.
            this.componentContext = gk.g_2.b(super.getContext(), this);
            this.contextFixNeeded = ck.a_2.a(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.injected) {
            // The flag is raised before injecting, so inject() does nothing after the first call,
            // even if that call threw.
            this.injected = true;
            ((SharingCaptureDialogFragmentInjector) ((ik.c_2) e_2.a(this)).generatedComponent()).inject((SharingCaptureDialogFragment) e_2.a(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(gk.g_2.c(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before ensureComponentContext() fills it; a null value means first attach, which
        // skips the same-activity check.
        ContextWrapper componentContext = this.componentContext;
        ik.d_2.d(componentContext == null || gk.g_2.d(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextFixNeeded) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }
}
