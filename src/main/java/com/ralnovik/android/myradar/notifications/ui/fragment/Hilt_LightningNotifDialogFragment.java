/*
 * Hilt base for the lightning notification dialog. On attach it builds one component-aware wrapper
 * around the host context, then injects the subclass once through the component reached by casting
 * this to GeneratedComponentManagerHolder. getContext returns that wrapper, and inflaters are
 * cloned over a new wrapper so inflated views get a component-aware context too.
 */
package com.ralnovik.android.myradar.notifications.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LightningNotifDialogFragment extends NotificationDialogFragment {
    public ContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Creates a new wrapper around the inflater on each call, and contextWrapper is not reused
        // here.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Reattaching is accepted only when the existing wrapper resolves to the same activity;
        // otherwise checkState throws.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // Like the Activity overload, this builds the wrapper before injecting, but it skips the
        // same-activity check.
        ensureComponentContext();
        inject();
    }

    private void ensureComponentContext() {
        // Built at most once. The get-context flag is captured from the same host context at that
        // point and is not read again.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.injected) {
            // Set first, so the injection call is made at most once per instance even if it
            // throws.
            this.injected = true;
            ((LightningNotifDialogFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectLightningNotifDialogFragment((LightningNotifDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    // Returns null once detached, unless the get-context fix is disabled.
    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.contextWrapper;
    }
}
