package com.ralnovik.android.myradar.dialog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ik.e_2;

public abstract class Hilt_SharingIntroBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    public ContextWrapper componentContext;
    public boolean contextFixNeeded;
    public boolean injected = false;

    // Lazily creates the wrapped context handed out by this fragment.
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = gk.g_2.b(super.getContext(), this);
            // Computed once, from the first context seen; a later attach does not recompute it.
            this.contextFixNeeded = ck.a_2.a(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.injected) {
            // Set ahead of the injector call, so repeated attaches inject once and a throwing
            // injection is not retried.
            this.injected = true;
            ((SharingIntroBottomSheetDialogFragmentInjector) ((ik.c_2) e_2.a(this)).generatedComponent()).inject((SharingIntroBottomSheetDialogFragment) e_2.a(this));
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
        ContextWrapper componentContext = this.componentContext;
        // Checked before the wrapper is created, so the first attach always passes; afterwards the
        // existing wrapper is compared with this activity.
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
