package com.ralnovik.android.myradar.preferences.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import ik.c_2;
import ik.d_2;

/**
 * Acts as its own component holder rather than going through a parent type. Attaching injects
 * PhotosAccountDeletionPrefFragment.
 */
public abstract class Hilt_PhotosAccountDeletionPrefFragment extends Fragment implements c_2 {
    public ContextWrapper contextWrapper;
    public boolean hiltContext;
    public boolean injected = false;

    /**
     * Builds the wrapper only once. Later calls keep the first wrapper and hiltContext value.
     */
    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = gk.g_2.b(super.getContext(), this);
            hiltContext = ck.a_2.a(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(gk.g_2.c(inflater, this));
    }

    /**
     * volatile lets a thread that skips the lock see a fully built manager, not a partly
     * constructed one.
     */
    public volatile gk.g_2 componentManager;
    public final Object componentManagerLock = new Object();

    // Lazily creates the component manager with double-checked locking
    public final gk.g_2 componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * The lock means this runs at most once per instance, so an override must not rely on repeat
     * calls.
     */
    public gk.g_2 createComponentManager() {
        return new gk.g_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void injectOnce() {
        if (!injected) {
            // The flag is set before inject, so a repeat attach, or one after inject throws, never
            // injects again.
            injected = true;
            ((PhotosAccountDeletionPrefFragmentInjector) generatedComponent()).inject((PhotosAccountDeletionPrefFragment) ik.e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the parent factory, so view models still fall back to it.
        return fk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Any second attach must come from the activity the wrapper was built for.
        d_2.d(wrapper == null || gk.g_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectOnce();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public Context getContext() {
        // Returns null until the first attach sets hiltContext or the parent has a context.
        if (super.getContext() == null && !hiltContext) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }
}
