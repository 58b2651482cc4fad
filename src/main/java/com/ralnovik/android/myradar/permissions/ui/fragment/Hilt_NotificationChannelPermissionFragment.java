/*
 * Adds Hilt injection to NotificationChannelPermissionFragment, a PermissionFragment subclass.
 * Either onAttach overload calls ensureContext, which wraps the host context and records the
 * getContext-fix flag once, and then calls injectDependencies. injectDependencies casts this to
 * GeneratedComponentManagerHolder, casts its component to
 * NotificationChannelPermissionFragmentInjector, and injects the fragment on the first call only.
 * Views inflated by the fragment receive a context wrapper through a cloned inflater.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class Hilt_NotificationChannelPermissionFragment extends PermissionFragment {
    public ContextWrapper hiltContextWrapper;

    public boolean disableGetContextFix;

    /**
     * Flipped before injection begins, so re-entrant or repeated attaches never run the injector a
     * second time.
     */
    public boolean injected = false;

    private void ensureContext() {
        if (hiltContextWrapper == null) {
            hiltContextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(),
                    this);
            // Read at the same time the wrapper is created and never refreshed, so it stays fixed
            // for this instance.
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(
                    super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the context from dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper instead of the original one.
        return localInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void injectDependencies() {
        if (!injected) {
            injected = true;
            // The component must implement NotificationChannelPermissionFragmentInjector;
            // otherwise this line throws ClassCastException.
            NotificationChannelPermissionFragmentInjector injector = ((NotificationChannelPermissionFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.inject((NotificationChannelPermissionFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = hiltContextWrapper;
        // If no wrapper exists yet, the first operand makes the check pass without looking up any
        // activity.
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
        // This returns null if detached and FragmentGetContextFix.isFragmentGetContextFixDisabled was false when wrapping. Otherwise it returns
        // the wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContext();
        return hiltContextWrapper;
    }
}
