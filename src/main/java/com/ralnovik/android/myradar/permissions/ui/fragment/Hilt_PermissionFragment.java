/*
 * Base fragment that owns its Hilt component. componentManager() lazily builds a
 * FragmentComponentManager under a lock, and generatedComponent() exposes that manager's
 * component. injectDependencies casts the component to PermissionFragmentInjector and injects
 * once, and both onAttach overloads call it after preparing a context wrapper. getContext()
 * returns the wrapper, inflation uses a wrapped inflater, and ViewModels go through Hilt's
 * fragment factory.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_PermissionFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Created once by ensureContext() and returned from getContext(). It also tells
     * onAttach(Activity) which activity this fragment was first bound to.
     */
    public ContextWrapper hiltContextWrapper;

    /**
     * Recorded with the wrapper. When it is true, getContext() still returns the wrapper while the
     * fragment is detached.
     */
    public boolean disableGetContextFix;

    /**
     * Volatile, so threads that read it outside the lock in componentManager() see a fully
     * constructed manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    /**
     * Final and private to this instance, so each fragment synchronizes only with itself when
     * creating its manager.
     */
    public final Object componentLock = new Object();

    /**
     * Makes injectDependencies a one-shot call.
     */
    public boolean injected = false;

    private void ensureContext() {
        if (hiltContextWrapper == null) {
            hiltContextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(),
                    this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(
                    super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned so inflated views use the context from dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper.
        return localInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second null check inside the lock stops a thread that waited on the lock
                // from replacing a manager another thread just created.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager that should be scoped to this fragment.
     */
    public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        // Called at most once per instance, through componentManager(). It is not final, so it can
        // be overridden to supply a different manager.
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    public void injectDependencies() {
        if (!injected) {
            injected = true;
            // This uses this fragment's own component manager, rather than reaching the component
            // through dagger.hilt.internal.UnsafeCasts.unsafeCast(this).
            PermissionFragmentInjector injector = ((PermissionFragmentInjector) generatedComponent());
            injector.inject((PermissionFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        // Using componentManager() here means the first caller, which is usually
        // injectDependencies during attach, triggers creation of the manager.
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The stock factory is passed to DefaultViewModelFactories.getFragmentFactory, and whatever that returns becomes the default
        // factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = hiltContextWrapper;
        // This throws IllegalStateException when a wrapper exists and was built for a different
        // activity than the one now attaching.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectDependencies();
    }

    @Override
    public void onAttach(Context context) {
        // The Context overload performs no activity check: it only wraps the context and injects.
        super.onAttach(context);
        ensureContext();
        injectDependencies();
    }

    @Override
    public Context getContext() {
        // The wrapper is returned when attached, or when detached with the flag true. Null is
        // returned only when detached with the flag false.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContext();
        return hiltContextWrapper;
    }
}
