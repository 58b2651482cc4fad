package com.ralnovik.android.myradar.details.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for TwoDetailsFragment. It keeps the wrapped context, a one-shot injection flag and a
 * lazily created component manager.
 */
public abstract class Hilt_TwoDetailsFragment extends Fragment implements ik.c_2 {
    public ContextWrapper componentContext;
    public boolean injected = false;
    public boolean hasHiltContext;
    /**
     * volatile so threads reading without the lock see only null or a finished manager.
     */
    public volatile gk.g_2 componentManager;
    public final Object componentManagerLock = new Object();

    @Override // ik.c_2
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater I0(Bundle savedInstanceState) {
        LayoutInflater inflaterSuper = super.I0(savedInstanceState);
        return inflaterSuper.cloneInContext(gk.g_2.c(inflaterSuper, this));
    }

    public final gk.g_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // Rechecked under the lock so only one manager is ever created per instance.
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable factory, called at most once through getComponentManager.
     */
    public gk.g_2 createComponentManager() {
        return new gk.g_2(this);
    }

    /**
     * The wrapper is built once. hasHiltContext is fixed from the context seen then.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = gk.g_2.b(super.getContext(), this);
            this.hasHiltContext = ck.a_2.a(super.getContext());
        }
    }

    public void inject() {
        // Flagged before injecting, so only the first attach injects. A thrown exception leaves
        // the flag set.
        if (!this.injected) {
            this.injected = true;
            ((TwoDetailsFragmentInjector) generatedComponent()).injectTwoDetails((TwoDetailsFragment) ik.e_2.a(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Once a Hilt context was recorded, the cached wrapper is returned even after the
        // framework context goes null.
        if (super.getContext() == null && !this.hasHiltContext) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return fk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // sameContext turns false only when an earlier attach wrapped a different activity.
        if (contextWrapper != null && gk.g_2.d(contextWrapper) != activity) {
            sameContext = false;
        }
        ik.d_2.d(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }
}
