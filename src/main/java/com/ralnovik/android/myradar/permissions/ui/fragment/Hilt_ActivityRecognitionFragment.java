/*
 * Adds Hilt injection to ActivityRecognitionFragment on top of PermissionFragment. Either onAttach
 * overload builds a context wrapper once, records the getContext-fix flag, and then calls
 * injectDependencies. That method injects the fragment only once, through an
 * ActivityRecognitionFragmentInjector. It reaches the component by casting this to
 * GeneratedComponentManagerHolder, so the runtime object must implement that interface.
 * getContext() returns the wrapper, and layout inflation uses an inflater clone bound to a
 * wrapper.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class Hilt_ActivityRecognitionFragment extends PermissionFragment {
    public ContextWrapper hiltContextWrapper;

    /**
     * Captured when the wrapper is first built. When it is true, getContext() keeps returning the
     * wrapper after the fragment detaches.
     */
    public boolean disableGetContextFix;

    public boolean injected = false;

    private void ensureContext() {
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
        // Views inflated by this fragment get the context from dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper, not the raw inflater's
        // context.
        return localInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void injectDependencies() {
        if (!injected) {
            injected = true;
            // The cast throws ClassCastException if this object is not a
            // GeneratedComponentManagerHolder, or if its component does not implement the
            // injector.
            ActivityRecognitionFragmentInjector injector = ((ActivityRecognitionFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent());
            injector.inject((ActivityRecognitionFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = hiltContextWrapper;
        // A first attach has no wrapper yet and always passes. A later attach passes only when the
        // activity found from the existing wrapper is the same activity.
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
        // While detached, this returns null unless FragmentGetContextFix.isFragmentGetContextFixDisabled gave true when the wrapper was made.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContext();
        return hiltContextWrapper;
    }
}
