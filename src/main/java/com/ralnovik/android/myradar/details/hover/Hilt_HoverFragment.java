package com.ralnovik.android.myradar.details.hover;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import gk.g_2;

import ik.e_2;

/**
 * Base for HoverFragment. It holds the wrapped context, a one-shot injection flag and a component
 * manager that is built lazily and shared by all callers.
 */
public abstract class Hilt_HoverFragment extends Fragment implements ik.c_2 {
    public ContextWrapper componentContext;
    public boolean injected = false;
    public boolean hasHiltContext;
    /**
     * volatile so a thread that skips the lock still sees a fully built manager.
     */
    public volatile g_2 componentManager;
    public final Object componentManagerLock = new Object();

    @Override // ik.c_2
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater I0(Bundle savedInstanceState) {
        LayoutInflater inflaterSuper = super.I0(savedInstanceState);
        return inflaterSuper.cloneInContext(g_2.c(inflaterSuper, this));
    }

    public final g_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // Checked again inside the lock so two racing threads build only one manager.
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public g_2 createComponentManager() {
        return new g_2(this);
    }

    /**
     * Built once. hasHiltContext reflects only the context present at this first call.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = g_2.b(super.getContext(), this);
            this.hasHiltContext = ck.a_2.a(super.getContext());
        }
    }

    public void inject() {
        // The flag is set before injecting, so the second onAttach overload or a reentrant call
        // does nothing. If injection throws, it is not retried.
        if (!this.injected) {
            this.injected = true;
            ((HoverFragmentInjector) generatedComponent()).injectHoverFragment((HoverFragment) e_2.a(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // After detach the framework context is null, but once a Hilt context was recorded the
        // cached wrapper is still returned.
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
        // On first attach componentContext is null, so sameContext stays true. It turns false only
        // when an earlier attach wrapped a different activity.
        if (contextWrapper != null && g_2.d(contextWrapper) != activity) {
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
