/*
 * Adds Hilt wiring to RateMeDialogFragment on top of BaseDialogFragment. Attach is the entry
 * point: it caches a wrapper of the host context that carries the component in componentContext,
 * then calls inject. inject injects the fragment once through the component cast to
 * RateMeDialogFragmentInjector. getContext hands back the cached wrapper, and onGetLayoutInflater
 * clones inflaters into wrappers bound to this fragment.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


public abstract class Hilt_RateMeDialogFragment extends BaseDialogFragment {
    /**
     * Null until the first attach or getContext call; onAttach(Activity) treats a non-null value
     * as a sign of an earlier attach and compares its activity.
     */
    public ContextWrapper componentContext;
    public boolean disableGetContextFix;
    public boolean injected = false;

    // Lazily creates the wrapped context handed out by this fragment.
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.injected) {
            // Set before the cast and the call, so a second attach skips injection entirely.
            this.injected = true;
            ((RateMeDialogFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((RateMeDialogFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // cloneInContext returns a copy of the platform inflater that uses a wrapper tied to this
        // fragment, so views inflated here see its component.
        return layoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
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
        // Once built, the wrapper is never cleared here, so with disableGetContextFix true it is
        // returned even when no host context exists.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }
}
