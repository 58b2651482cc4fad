/*
 * Adds Hilt injection on top of SlideInTitleBarFragment for DetailsFragment. Each onAttach
 * overload builds the context wrapper if it is absent, then calls injectIfNeeded, which injects
 * the fragment once through the DetailsFragmentInjector reached from the component holder.
 * getContext then serves that wrapper while a host context exists, and the layout inflater is
 * cloned onto a Hilt context wrapper. No ViewModel factory override is declared here.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.ralnovik.android.myradar.slidein.ui.fragment.SlideInTitleBarFragment;

/**
 * Unlike the sibling bases, this one keeps no component manager. The component comes from whatever
 * dagger.hilt.internal.UnsafeCasts.unsafeCast(this) returns, cast to GeneratedComponentManagerHolder.
 */
public abstract class Hilt_DetailsFragment extends SlideInTitleBarFragment {
    /**
     * Null until ensureComponentContext first runs; never cleared, so it persists across detach
     * and re-attach.
     */
    public ContextWrapper componentContext;
    public boolean injected = false;
    /**
     * Stays false until ensureComponentContext reads it from the first host context.
     */
    public boolean disableGetContextFix;

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflaterSuper = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a wrapper around the inflater's context rather than the bare host
        // context.
        return inflaterSuper.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflaterSuper, this));
    }

    /**
     * Only the first call with a null wrapper builds it, so the wrapper and disableGetContextFix
     * both come from the context seen at that moment.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Overrides Hilt_SlideInTitleBarFragment.injectIfNeeded. The flag makes both attach overloads inject at
     * most once.
     */
    @Override
    public void injectIfNeeded() {
        if (!this.injected) {
            // Marked before injecting, so a later attach skips injection even if this injection
            // throws.
            this.injected = true;
            ((DetailsFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((DetailsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach, or after a detach with the flag false, there is no host context
        // and this returns null; a true flag keeps returning the earlier wrapper instead.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Example: first attached to activity A, the wrapper resolves to A; re-attaching to
        // activity B gives A != B and the check below fails. A first attach has no wrapper and
        // always passes.
        if (contextWrapper != null && dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        // When super.onAttach already ran the Activity overload, both calls below become no-ops.
        super.onAttach(context);
        ensureComponentContext();
        injectIfNeeded();
    }
}
