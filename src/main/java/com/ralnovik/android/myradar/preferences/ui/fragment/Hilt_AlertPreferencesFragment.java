/*
 * Adds Hilt injection to AlertPreferencesFragment on top of BasePrefFragment. Each onAttach
 * overload lets the parent run first, then builds this class's own ContextWrapper and calls
 * inject(). inject() takes the component from this instance viewed as a
 * GeneratedComponentManagerHolder and passes the fragment to AlertPreferencesFragmentInjector.
 * Afterwards, getContext and the cloned layout inflater hand out a component-aware context. The
 * fields here hide any superclass fields of the same name, so this class keeps its own wrapper and
 * flags.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


public abstract class Hilt_AlertPreferencesFragment extends BasePrefFragment {

    public ContextWrapper componentContext;

    public boolean disableGetContextFix;

    public boolean injected = false;

    /**
     * Only the first call with no wrapper builds it; the fix flag is read from the same framework
     * context at that moment.
     */
    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        // This class's own flag limits this injection to one run. The component comes from casting
        // this to GeneratedComponentManagerHolder, not from a manager held here.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((AlertPreferencesFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AlertPreferencesFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        // super.onAttach runs first, so any attach work done by BasePrefFragment finishes before
        // this class wraps the context and injects.
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Throws IllegalStateException when a wrapper is already held and its activity is not the
        // one now attaching.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // When the host is an activity, super.onAttach(context) reaches onAttach(Activity), so the
        // calls that follow find the wrapper present and the injected flag set.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // A fragment with no framework context gets null, unless the fix flag read at wrapper
        // creation disables that check.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }
}
