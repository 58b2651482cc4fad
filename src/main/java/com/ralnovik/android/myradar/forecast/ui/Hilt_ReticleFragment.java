/*
 * Wires dependency injection into a fragment's lifecycle. Either onAttach overload wraps the host
 * context with FragmentComponentManager and then injects the fragment once, through a component
 * that is created lazily. getContext and the layout inflater both hand out wrapped contexts, so
 * callers and inflated views see the component-aware context. The component manager is built under
 * a lock, and a volatile read lets later calls skip that lock. Injection always runs after the
 * wrapper exists, because both attach paths call ensureContextWrapper before injectOnce.
 */
package com.ralnovik.android.myradar.forecast.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_ReticleFragment extends Fragment implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  Hilt_ReticleFragment() {
  }

  /**
   * The wrapper is built only on the first call, and the fix flag is read at the same moment from
   * the same base context, so both stay tied to the first attach.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Passes when nothing has been wrapped yet, or when the wrapper's activity is the one now
    // attaching. A second attach to a different activity fails the state check.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    ensureContextWrapper();
    injectOnce();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectOnce();
  }

  @Override
  public Context getContext() {
    // Before attach the base context is null and the flag is still false, so this returns null
    // instead of building a wrapper. Only when the fix is disabled does it fall through to the
    // wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a clone of the inflater bound to a component-aware wrapper, so they
    // resolve against this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the second check inside the lock stops two threads from each
    // creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  // Injects the fragment only the first time it is attached
  protected void injectOnce() {
    // The flag makes a detach and re-attach skip injection, so fields injected the first time are
    // not replaced.
    if (!injected) {
      injected = true;
      ((ReticleFragmentInjector) this.generatedComponent())
          .injectReticleFragment((ReticleFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Left overridable so a subclass can supply its own manager; getComponentManager calls it once
   * at most.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The injection-aware factory is built around the fragment's default factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
