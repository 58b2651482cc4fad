/*
 * Adds Hilt wiring to RainNotifDialogFragment on top of NotificationDialogFragment, which comes
 * from another package. On attach it builds one wrapper around the host context, keeps it in
 * componentContext, and then injects once through the component cast to
 * RainNotifDialogFragmentInjector. Later getContext calls return that same wrapper, and each
 * layout inflater is cloned into a wrapper tied to this fragment.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.ralnovik.android.myradar.notifications.ui.fragment.NotificationDialogFragment;


public abstract class Hilt_RainNotifDialogFragment extends NotificationDialogFragment {
    public ContextWrapper componentContext;
    /**
     * Read from the host context once, when the wrapper is built; getContext checks it to decide
     * whether to return null when no host context exists.
     */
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
            // Stays true for the life of the instance, so calls after the first attach do nothing.
            this.injected = true;
            ((RainNotifDialogFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((RainNotifDialogFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflation uses a new wrapper around the platform inflater on each call, not the cached
        // componentContext.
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
        // Unlike onAttach(Activity), this overload does no activity comparison before reusing an
        // existing wrapper.
        ensureComponentContext();
        inject();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }
}
