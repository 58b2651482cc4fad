/*
 * Base fragment that wraps the host context and injects a PhotoGridFragment once, on attach. Each
 * onAttach overload runs ensureContext and then inject. ensureContext creates hiltContext from
 * super.getContext() the first time and captures disableGetContextFix along with it. inject casts
 * generatedComponent to PhotoGridInjector, and that component comes from a single
 * FragmentComponentManager built lazily under componentLock. getContext and onGetLayoutInflater
 * expose wrapped contexts.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;




public abstract class Hilt_PhotoGridFragment extends Fragment
    implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Never reset after being built. Later attaches through onAttach(Activity) are compared against
   * the activity it wraps.
   */
  public ContextWrapper hiltContext;

  /**
   * Read once, at the same time the wrapper is created, and false before that.
   */
  public boolean disableGetContextFix;

  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Stops the component from being asked to inject this fragment more than once.
   */
  public boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    // super.onAttach must precede ensureContext, which wraps super.getContext(). The condition
    // accepts no earlier wrapper, or one whose dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = hiltContext;
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // No same-activity check here. When both overloads fire for one attach, the injected flag
    // turns the second inject into a no-op.
    super.onAttach(context);
    ensureContext();
    inject();
  }

  private void ensureContext() {
    // Only the first call builds the wrapper, so a later attach does not replace it.
    if (hiltContext == null) {
      hiltContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null before the first attach rather than a wrapper around null. After that, disableGetContextFix
    // keeps the wrapper returned when super.getContext() is null.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Reached when super.getContext() is non-null but no wrapper exists yet, for example from code
    // running inside super.onAttach. The wrapper is created lazily here.
    ensureContext();
    return hiltContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater in a fresh context wrapper, distinct from hiltContext, and
    // inflates through a clone bound to it.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
    // The lock is taken only while the manager is still null. The inner test keeps racing threads
    // from creating two.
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
    // Passes the inherited default factory to getFragmentFactory and returns that call's result
    // instead.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Inject the Fragment when the Fragment is attached to an Activity.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((PhotoGridInjector) generatedComponent()).inject(((PhotoGridFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
