/*
 * Adds Hilt injection to BackgroundLocationFragment, a PermissionFragment marked for API 30. The
 * onAttach overloads wrap the host context once and then inject. injectDependencies sets its flag
 * first and then gets a BackgroundLocationFragmentInjector from the component, which it reaches by
 * casting this to GeneratedComponentManagerHolder. getContext() returns that same wrapper.
 * onGetLayoutInflater instead wraps the inflater's own context.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

@TargetApi(30)
public abstract class Hilt_BackgroundLocationFragment extends PermissionFragment {
    public ContextWrapper hiltContextWrapper;

    public boolean disableGetContextFix;

    /**
     * Set before the injector call, so a second attach skips injection even if the first attempt
     * threw.
     */
    public boolean injected = false;

    private void ensureContext() {
        // The wrapper is created lazily, once. disableGetContextFix is recorded from the same
        // super.getContext() call.
        if (hiltContextWrapper == null) {
            hiltContextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(),
                    this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(
                    super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflation uses a clone bound to the context from dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper, so inflated views see it.
        return localInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void injectDependencies() {
        if (!injected) {
            injected = true;
            BackgroundLocationFragmentInjector injector = ((BackgroundLocationFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.inject((BackgroundLocationFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper is read before ensureContext() runs, so the check compares against the
        // activity from an earlier attach, if there was one.
        ContextWrapper wrapper = hiltContextWrapper;
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectDependencies();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectDependencies();
    }

    @Override
    public Context getContext() {
        // Before any attach, the flag still holds its default of false, so this returns null.
        // After a detach, the flag keeps the value recorded at the first wrap.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContext();
        return hiltContextWrapper;
    }
}
