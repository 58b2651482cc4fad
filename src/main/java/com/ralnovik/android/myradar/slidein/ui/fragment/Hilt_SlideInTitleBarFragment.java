package com.ralnovik.android.myradar.slidein.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import gk.g_2;

import ik.d_2;
import ik.e_2;

public abstract class Hilt_SlideInTitleBarFragment extends Fragment implements ik.c_2 {
    public ContextWrapper componentContext;
    public boolean contextWrapperNeeded;
    public volatile g_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Runs its body only while componentContext is null, so later attaches keep the first wrapper
     * and flag.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = g_2.b(super.getContext(), this);
            this.contextWrapperNeeded = ck.a_2.a(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(g_2.c(onGetLayoutInflater, this));
    }

    public final g_2 getComponentManager() {
        // Double-checked locking. The field is volatile, so the unlocked read sees a fully built
        // manager. The second check stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable; getComponentManager calls it at most once per instance.
     */
    public g_2 createComponentManager() {
        return new g_2(this);
    }

    public void injectIfNeeded() {
        // Both onAttach overloads call this; the flag keeps injection to one run per instance.
        if (this.injected) {
            return;
        }
        // Set before injecting, so if inject throws it is not retried.
        this.injected = true;
        ((SlideInTitleBarFragmentInjector) generatedComponent()).inject((SlideInTitleBarFragment) e_2.a(this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return fk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Passes on the first attach, or when g_2.d of the existing wrapper is this same activity.
        d_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Before any attach the flag is still false, so this returns null.
        if (super.getContext() == null && !this.contextWrapperNeeded) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }
}
