/*
 * Supplies the video gallery fragment with Hilt injection. When the fragment is attached, it wraps
 * the host context once and then asks a lazily built fragment component to inject the concrete
 * VideoGalleryFragment a single time. The wrapped context is what getContext and the layout
 * inflater hand out, and the same component manager serves generatedComponent. In both onAttach
 * overloads the superclass runs first, then the wrapper is made, then inject runs, so injection
 * already sees the wrapped context.
 */
package com.ralnovik.android.myradar.video.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;



public abstract class Hilt_VideoGalleryFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;
  /**
   * Captured together with the wrapper. When true, getContext skips the detached check and returns
   * the wrapper even after the host context is gone.
   */
  public boolean disableGetContextFix;

  /**
   * volatile so the unlocked null check in componentManager sees a fully built manager published
   * by another thread.
   */
  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
  public final Object componentLock = new Object();

  /**
   * Only the first call builds anything. Later calls keep the wrapper and flag taken from the
   * context seen at that first call.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned so that layouts inflate against the context from dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper rather than
    // the host's own.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Checked again under componentLock so that two racing threads still create only one
        // manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  /**
   * Guards inject so that, when both onAttach overloads run for one attach, the component injects
   * this fragment only once.
   */
  public boolean injected = false;
  public void inject() {
    if (!injected) {
      injected = true;
      ((VideoGalleryFragmentComponent) generatedComponent()).inject((VideoGalleryFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A wrapper left from an earlier attach must belong to this same activity. Otherwise
    // checkState throws, because the fragment would keep a wrapper built for the old activity.
    dagger.hilt.internal.Preconditions.checkState(
        wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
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
    // Detached with the flag off: returns null rather than the wrapper, just as a plain fragment
    // does when its host context is gone.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }
}
