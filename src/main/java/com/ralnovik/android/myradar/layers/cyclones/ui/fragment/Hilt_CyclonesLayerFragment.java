package com.ralnovik.android.myradar.layers.cyclones.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.z0_2;

import ck.a_2;

import gk.g_2;

import ik.c_2;
import ik.d_2;
import ik.e_2;

public abstract class Hilt_CyclonesLayerFragment extends Fragment implements c_2 {
    public ContextWrapper componentContext;
    public boolean contextWrapperChecked;
    public volatile g_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Builds the wrapped context only once. Later attaches keep the first wrapper, which is why
     * onAttach(Activity) checks that the activity has not changed.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = g_2.b(super.getContext(), this);
            contextWrapperChecked = a_2.a(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Returns a clone, so the parent's inflater is left unchanged.
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(g_2.c(onGetLayoutInflater, this));
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked read see a fully built manager,
     * and the lock ensures only one manager is created.
     */
    public final g_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public g_2 createComponentManager() {
        return new g_2(this);
    }

    /**
     * The flag is set before injecting and never reset, so repeated attaches inject only once.
     */
    public void injectFragment() {
        if (!injected) {
            injected = true;
            ((CyclonesLayerFragmentInjector) generatedComponent()).injectCyclonesLayerFragment((CyclonesLayerFragment) e_2.a(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public z0_2.b_2 getDefaultViewModelProviderFactory() {
        return fk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Fails if the fragment is re-attached to a different activity, because the wrapper and
        // injected fields belong to the first one.
        d_2.d(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public Context getContext() {
        // Before attach, with no successful wrapper check, this returns null the way a detached
        // Fragment does.
        if (super.getContext() == null && !contextWrapperChecked) {
            return null;
        }
        initContext();
        return componentContext;
    }
}
