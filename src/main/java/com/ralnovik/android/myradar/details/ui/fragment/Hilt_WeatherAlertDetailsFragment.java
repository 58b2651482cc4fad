package com.ralnovik.android.myradar.details.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for WeatherAlertDetailsFragment. It keeps the wrapped context, an injection flag and a
 * component manager created on first use.
 */
public abstract class Hilt_WeatherAlertDetailsFragment extends Fragment implements ik.c_2 {
    public ContextWrapper componentContext;
    public boolean injected = false;
    public boolean hasHiltContext;
    /**
     * volatile so the double-checked creation publishes a complete manager across threads.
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
        // Cloning in the context from gk.g_2.c makes views inflated by this fragment see that
        // context.
        return inflaterSuper.cloneInContext(gk.g_2.c(inflaterSuper, this));
    }

    public final gk.g_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // The inner check stops two threads that both saw null from each creating a
                // manager.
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
     * Only the first call builds the wrapper and sets hasHiltContext.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = gk.g_2.b(super.getContext(), this);
            this.hasHiltContext = ck.a_2.a(super.getContext());
        }
    }

    public void inject() {
        // Setting the flag first means the two attach overloads never inject twice. A failed
        // injection is not retried.
        if (!this.injected) {
            this.injected = true;
            ((WeatherAlertDetailsFragmentInjector) generatedComponent()).injectWeatherAlertDetails((WeatherAlertDetailsFragment) ik.e_2.a(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Null only without a framework context and without a recorded Hilt context. Otherwise the
        // cached wrapper is returned.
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
        // First attach always passes. A reattach fails the check when the wrapper resolves to
        // another activity.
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
