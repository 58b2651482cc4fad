package com.ralnovik.android.myradar.photos.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import ck.a_2;

import gk.g_2;

import ik.c_2;

/**
 * Base for PhotoDetailFragment. It wraps the host context once, injects on the first attach and
 * refuses a later attach to another activity.
 */
public abstract class Hilt_PhotoDetailFragment extends Fragment
    implements c_2 {
  public ContextWrapper hiltContext;

  public boolean hasBaseContext;

  public volatile g_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    // Calling super first makes super.getContext() non-null for ensureContext. The condition
    // passes only with no prior wrapper, or one whose g_2.d value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = hiltContext;
    ik.d_2.d(wrapper == null || g_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // onAttach(Context) in the framework may also invoke onAttach(Activity). The guards in
    // ensureContext and inject keep the repeat harmless.
    super.onAttach(context);
    ensureContext();
    inject();
  }

  private void ensureContext() {
    // The wrapper is made on the first attach and kept for the fragment's lifetime.
    if (hiltContext == null) {
      hiltContext = g_2.b(super.getContext(), this);
      hasBaseContext = a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null before any attach instead of wrapping null. Once hasBaseContext is set, the
    // stored wrapper is returned even after detaching.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    ensureContext();
    return hiltContext;
  }

  @Override
  public LayoutInflater I0(Bundle savedInstanceState) {
    LayoutInflater inflater = super.I0(savedInstanceState);
    return inflater.cloneInContext(g_2.c(inflater, this));
  }

  public final g_2 componentManager() {
    // The volatile field with a second check under componentLock ensures a single manager across
    // threads.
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
   * Creates a new component manager ({@link g_2}).
   */
  public g_2 createComponentManager() {
    return new g_2(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return fk.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Inject the Fragment when the Fragment is attached to an Activity.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((PhotoDetailInjector) generatedComponent()).inject(((PhotoDetailFragment) ik.e_2.a(this)));
    }
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
