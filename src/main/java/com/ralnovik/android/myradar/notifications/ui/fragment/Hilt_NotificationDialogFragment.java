/*
 * Hilt base for notification dialogs. The first attach wraps the host context in a component-aware
 * wrapper, then injects the subclass once through the component obtained by casting this to
 * GeneratedComponentManagerHolder, which throws if the runtime class lacks it. That wrapper is
 * what getContext returns, and each inflater is cloned over its own new wrapper.
 */
package com.ralnovik.android.myradar.notifications.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.ralnovik.android.myradar.dialog.ui.fragment.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NotificationDialogFragment extends BaseDialogFragment {
    public ContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the inflater itself, so views inflated here see a fragment-linked
        // context independent of contextWrapper.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Allowed when no wrapper exists yet or when it resolves to the same activity. Attaching
        // to a different activity throws IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        // The Context overload builds the wrapper and injects without the same-activity check made
        // by the Activity overload.
        inject();
    }

    private void ensureComponentContext() {
        // Only the first call with a null wrapper builds it and records the get-context flag from
        // the same context.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.injected) {
            // Flag set before injecting: repeated attaches, or a retry after an exception, do not
            // inject a second time.
            this.injected = true;
            ((NotificationDialogFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNotificationDialogFragment((NotificationDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    // Returns null once detached, unless the get-context fix is disabled.
    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Example: once detached, super.getContext() is null, so this returns null unless the flag
        // read at wrapper creation was true.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return this.contextWrapper;
    }
}
