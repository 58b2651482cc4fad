package com.ralnovik.android.myradar.video.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import gk.g_2;

import ik.c_2;
import ik.d_2;
import ik.e_2;

/**
 * Base for VideoGalleryFragment that supplies its context wrapper and component and injects its
 * fields once, on attach.
 */
public abstract class Hilt_VideoGalleryFragment extends Fragment implements c_2 {
  public ContextWrapper contextWrapper;
  public boolean hasSuperContext;

  public volatile g_2 componentManager;
  public final Object componentLock = new Object();

  /**
   * The wrapper is built at most once, so later calls keep the first one even if the host context
   * changes.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = g_2.b(super.getContext(), this);
      hasSuperContext = ck.a_2.a(super.getContext());
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned so that layouts inflate against the context from g_2.c rather than
    // the host's own.
    return inflater.cloneInContext(g_2.c(inflater, this));
  }

  public final g_2 getComponentManager() {
    // Double-checked locking: the volatile read skips the lock once set, and the lock stops two
    // threads from creating two managers.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public g_2 createComponentManager() {
    return new g_2(this);
  }

  /**
   * Guards against injecting twice when both onAttach overloads run for one attach.
   */
  public boolean injected = false;
  public void inject() {
    if (!injected) {
      injected = true;
      ((VideoGalleryFragmentComponent) generatedComponent()).inject((VideoGalleryFragment) e_2.a(this));
    }
  }
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return fk.a_2.b(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Any existing wrapper must come from this same activity, so reattaching to a different one
    // fails here.
    d_2.d(
        wrapper == null || g_2.d(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public Context getContext() {
    // Returns null while detached unless the flag recorded with the wrapper is set.
    if (super.getContext() == null && !hasSuperContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }
}
