package com.ralnovik.android.myradar.details.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for TfrDetailsFragment. It keeps the wrapped context, a one-shot injection flag and a
 * lazily created component manager.
 */
public abstract class Hilt_TfrDetailsFragment extends Fragment implements ik.c_2 {
    public ContextWrapper componentContext;
    public boolean injected = false;
    public boolean hasHiltContext;
    /**
     * volatile pairs with the lock so unlocked reads never see a partly built manager.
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
        // Views inflated here get the context from gk.g_2.c instead of the host's.
        return inflaterSuper.cloneInContext(gk.g_2.c(inflaterSuper, this));
    }

    public final gk.g_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // Second null check inside the lock, so racing threads create one manager.
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public gk.g_2 createComponentManager() {
        return new gk.g_2(this);
    }

    /**
     * Runs once. hasHiltContext keeps the value computed at this first call.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = gk.g_2.b(super.getContext(), this);
            this.hasHiltContext = ck.a_2.a(super.getContext());
        }
    }

    public void inject() {
        // The flag goes up before injecting, so later attach calls skip it. A failed attempt is
        // not repeated.
        if (!this.injected) {
            this.injected = true;
            ((TfrDetailsFragmentInjector) generatedComponent()).injectTfrDetailsFragment((TfrDetailsFragment) ik.e_2.a(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Null only when no framework context exists and no Hilt context was recorded. Otherwise
        // the cached wrapper is returned, even after detach.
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
        // First attach passes. A reattach passes only if the wrapper resolves to the same
        // activity.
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
