/*
 * Adds Hilt wiring for the sign-in dialog fragment on top of BaseDialogFragment. Each onAttach
 * overload builds the cached context wrapper if it is missing and then calls inject. inject casts
 * the component from generatedComponent() to the matching injector interface and injects the
 * fragment only on the first call. onGetLayoutInflater and getContext hand out contexts bound to
 * this fragment, so inflated views and context lookups reach its component.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


public abstract class Hilt_TripItSignInDialogFragment extends BaseDialogFragment {
    /**
     * Holds the first wrapper built; the null check in ensureComponentContext keeps later calls
     * from replacing it.
     */
    public ContextWrapper componentContext;
    public boolean disableGetContextFix;
    public boolean injected = false;

    // Lazily creates the wrapped context handed out by this fragment.
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // super.getContext() is used so this read does not loop back through the overridden
            // getContext.
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.injected) {
            // The flag is set before the injector runs, so a second attach never injects again.
            this.injected = true;
            ((TripItSignInDialogFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((TripItSignInDialogFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater clone uses a new wrapper built around the platform inflater for this
        // fragment.
        return layoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // A null wrapper means a first attach and passes; otherwise the wrapper's activity must be
        // the attaching one, or IllegalStateException is thrown.
        dagger.hilt.internal.Preconditions.checkState(componentContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContext) == activity,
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
        // Returns null only when there is no host context and disableGetContextFix is false; otherwise
        // the cached wrapper, created on demand.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }
}
