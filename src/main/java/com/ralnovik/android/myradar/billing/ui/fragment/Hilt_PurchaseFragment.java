package com.ralnovik.android.myradar.billing.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import ik.c_2;
import ik.d_2;
import ik.e_2;

/**
 * Base for PurchaseFragment. Injection runs once on the first attach, and the fragment's context
 * and inflater come from this class instead of the host's.
 */
public abstract class Hilt_PurchaseFragment extends Fragment implements c_2 {
    public ContextWrapper componentContext;
    public volatile gk.g_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean disableContextWrapping;
    public boolean injected = false;

    /**
     * This runs only once. Both the wrapper and the flag are taken from the host context of that
     * moment and are never refreshed.
     */
    private void initializeContext() {
        if (componentContext == null) {
            componentContext = gk.g_2.b(super.getContext(), this);
            disableContextWrapping = ck.a_2.a(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // cloneInContext leaves the host's inflater unchanged, so only this fragment's views use
        // the new context.
        return inflater.cloneInContext(gk.g_2.c(inflater, this));
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * manager, and the lock keeps two threads from creating two.
     */
    public final gk.g_2 getComponentManager() {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public gk.g_2 createComponentManager() {
        return new gk.g_2(this);
    }

    public void inject() {
        // The flag is set before the call, so a repeated or nested attach never injects twice.
        if (!injected) {
            injected = true;
            ((PurchaseFragmentInjector) generatedComponent()).injectPurchaseFragment(
                    (PurchaseFragment) e_2.a(this));
        }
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
        ContextWrapper wrapper = componentContext;
        // This passes on the first attach, or when the stored wrapper maps back to this same
        // activity. A retained fragment reattached elsewhere fails here.
        d_2.d(wrapper == null
                || gk.g_2.d(wrapper) == activity, "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        // androidx's onAttach(Context) calls onAttach(Activity) when the host is an activity, so
        // both may run for one attach.
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !disableContextWrapping) {
            return null;
        }
        initializeContext();
        return componentContext;
    }
}
