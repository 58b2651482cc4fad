/*
 * Hilt base for the road-weather notification dialog. Attaching builds a component-aware wrapper
 * around the host context once, then injects the subclass once via the component reached by
 * casting this to GeneratedComponentManagerHolder. getContext returns that wrapper, and inflaters
 * are cloned over fresh wrappers so inflated views also get a component-aware context.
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

public abstract class Hilt_RoadWeatherNotifDialogFragment extends NotificationDialogFragment {
    public ContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is built around the inflater on every call, not taken from contextWrapper.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Reattaching succeeds only if the existing wrapper resolves to this same activity; any
        // other activity makes checkState throw.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // Wrapper first, then injection, matching the Activity overload, but there is no
        // same-activity check on this path.
        ensureComponentContext();
        inject();
    }

    private void ensureComponentContext() {
        // Created at most once, and the get-context flag is read from that same host context only
        // then.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.injected) {
            // Marked before the component call, so the injection is attempted at most once per
            // instance, even if it fails.
            this.injected = true;
            ((RoadWeatherNotifDialogFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRoadWeatherNotifDialogFragment((RoadWeatherNotifDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    // Returns null once detached, unless the get-context fix is disabled.
    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // With the flag false, a detached fragment gets null here; with it true, the existing
        // wrapper is returned even after detach.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.contextWrapper;
    }
}
