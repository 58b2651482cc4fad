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
 * Base for PhotoGridFragment. It creates one wrapped context, injects on the first attach and
 * rejects an attach to a different activity.
 */
public abstract class Hilt_PhotoGridFragment extends Fragment
    implements c_2 {
  public ContextWrapper hiltContext;

  public boolean hasBaseContext;

  public volatile g_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    // super.onAttach must precede ensureContext, which wraps super.getContext(). The condition
    // accepts no earlier wrapper, or one whose g_2.d value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = hiltContext;
    ik.d_2.d(wrapper == null || g_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // Both onAttach overloads may run for a single attach. The null check and the injected flag
    // turn the second one into a no-op.
    super.onAttach(context);
    ensureContext();
    inject();
  }

  private void ensureContext() {
    // Set once on the first attach and never reset, so later attaches reuse the same wrapper.
    if (hiltContext == null) {
      hiltContext = g_2.b(super.getContext(), this);
      hasBaseContext = a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null before the first attach rather than a wrapper around null. After that, hasBaseContext
    // keeps the wrapper returned when super.getContext() is null.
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
    // Double-checked locking over a volatile field, so only one manager is ever stored.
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
      ((PhotoGridInjector) generatedComponent()).inject(((PhotoGridFragment) ik.e_2.a(this)));
    }
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
