/*
 * Connects ForecastFragment to Hilt. Each onAttach wraps the host context once and then injects
 * the fragment a single time. The injector comes from a FragmentComponentManager that is created
 * lazily under a lock. getContext and the layout inflater expose the wrapped context rather than
 * the raw host. View models come from Hilt's fragment factory layered over the inherited one.
 */
package com.ralnovik.android.myradar.forecast.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ForecastFragment extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * Built once by ensureContext. onAttach(Activity) compares its activity with a later host to
   * catch reattachment to another activity.
   */
  public ContextWrapper componentContext;

  /**
   * When true, getContext keeps returning the wrapper even after the fragment loses its host
   * context.
   */
  public boolean disableGetContextFix;

  public volatile FragmentComponentManager componentManager;

  /**
   * Guards the double-checked creation in getComponentManager. The volatile field makes the new
   * manager visible to other threads.
   */
  public final Object componentLock = new Object();

  public boolean injected = false;

  private void ensureContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Gets the component manager, creating it on first use.
   */
  public final FragmentComponentManager getComponentManager() {
    // The unlocked read skips locking once the manager exists. The second read, under the lock,
    // keeps two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // Both onAttach overloads call inject. The flag is set before the injector runs, so the
      // fragment is injected once per instance and a failed injection is not retried.
      injected = true;
      ((ForecastFragmentInjector) generatedComponent())
          .injectForecastFragment((ForecastFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Returns the generated component of the component manager.
   */
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A first attach always passes, because the wrapper is still null. A later attach to a
    // different activity throws IllegalStateException.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public Context getContext() {
    // Example: after detach, super.getContext() is null, so this returns null. If the fix flag was
    // read as disabled, the old wrapper is returned instead.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContext();
    return componentContext;
  }
}
