/*
 * Base fragment that wraps the host context and injects a PhotoRegistrationFragment once on
 * attach. Both onAttach overloads call ensureContext, then inject. ensureContext creates
 * hiltContext from super.getContext() the first time and reads disableGetContextFix together with
 * it. inject casts generatedComponent to PhotoRegistrationInjector, backed by a single
 * FragmentComponentManager built lazily under componentLock. getContext and onGetLayoutInflater
 * supply wrapped contexts.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;




public abstract class Hilt_PhotoRegistrationFragment extends Fragment
    implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Once set, it is kept for the life of the instance. onAttach(Activity) checks later activities
   * against it.
   */
  public ContextWrapper hiltContext;

  /**
   * False until the wrapper is first built, then fixed.
   */
  public boolean disableGetContextFix;

  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Ensures the component injects this fragment at most once.
   */
  public boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    // super first, so super.getContext() is set before wrapping. The condition passes with no
    // earlier wrapper, or one whose dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = hiltContext;
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // Skips the same-activity check. If both overloads run for one attach, the injected flag makes
    // the second inject a no-op.
    super.onAttach(context);
    ensureContext();
    inject();
  }

  private void ensureContext() {
    // Only the first call builds the wrapper, so a later onAttach(Context) keeps the original.
    if (hiltContext == null) {
      hiltContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null before the first attach instead of wrapping null. With disableGetContextFix set, the
    // wrapper is returned even after detach.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Handles getContext being called while attached but before onAttach's own ensureContext, for
    // example inside super.onAttach, by building the wrapper here.
    ensureContext();
    return hiltContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater in a new context wrapper per call, separate from hiltContext, so inflated
    // views get the wrapped context.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
    // Double-checked locking on the volatile field: the lock is taken only while the manager is
    // null, and the retest prevents a second manager.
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
   * Creates a new component manager ({@link dagger.hilt.android.internal.managers.FragmentComponentManager}).
   */
  public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes super's default factory into getFragmentFactory and returns that call's result in its
    // place.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Inject the Fragment when the Fragment is attached to an Activity.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((PhotoRegistrationInjector) generatedComponent()).inject(((PhotoRegistrationFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
