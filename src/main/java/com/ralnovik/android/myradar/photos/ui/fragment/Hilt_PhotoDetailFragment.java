/*
 * Base fragment that wraps its host context and injects a PhotoDetailFragment once it is attached.
 * Both onAttach overloads call ensureContext, then inject. ensureContext builds hiltContext from
 * super.getContext() on first need and reads disableGetContextFix at the same moment. inject casts
 * the result of generatedComponent to PhotoDetailInjector, backed by one FragmentComponentManager
 * created lazily under componentLock. getContext and onGetLayoutInflater hand out wrapped
 * contexts.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;




public abstract class Hilt_PhotoDetailFragment extends Fragment
    implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Created once and then kept. onAttach(Activity) checks every later activity against it.
   */
  public ContextWrapper hiltContext;

  /**
   * Stays false until ensureContext first builds hiltContext, and is not re-read after that.
   */
  public boolean disableGetContextFix;

  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Guards inject so that the component is called at most once per instance.
   */
  public boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    // Calling super first makes super.getContext() non-null for ensureContext. The condition
    // passes only with no prior wrapper, or one whose dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = hiltContext;
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // This overload skips the same-activity check. If both overloads run for one attach, the
    // injected flag makes the second inject a no-op.
    super.onAttach(context);
    ensureContext();
    inject();
  }

  private void ensureContext() {
    // Only the first call builds a wrapper, so a later attach through onAttach(Context) keeps the
    // original one.
    if (hiltContext == null) {
      hiltContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null before any attach instead of wrapping null. Once disableGetContextFix is set, the
    // stored wrapper is returned even after detaching.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Covers getContext being called while attached but before onAttach has reached ensureContext,
    // such as from inside super.onAttach. The wrapper is built here on demand.
    ensureContext();
    return hiltContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Builds a new wrapper around the inflater on every call, separate from hiltContext, so views
    // inflated through the clone see the wrapped context.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
    // Double-checked locking over the volatile field gives one manager per instance, even when
    // several first calls race.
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
      ((PhotoDetailInjector) generatedComponent()).inject(((PhotoDetailFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
