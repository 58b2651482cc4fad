/*
 * Joins a BaseDialogFragment subclass to Hilt. Each onAttach overload builds the context wrapper
 * on first use and then calls inject, which injects PlayServicesUpdateDialogFragment a single
 * time. getContext and the layout inflater hand out wrappers tied to this fragment instead of the
 * host's own context.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Injects PlayServicesUpdateDialogFragment through the component this object exposes as a
 * GeneratedComponentManagerHolder, and wraps its context.
 */
public abstract class Hilt_PlayServicesUpdateDialogFragment extends BaseDialogFragment {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private boolean injected = false;

  /**
   * Builds the wrapper and reads the fix flag on the first call only, so calls from getContext
   * after attach never replace them.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // The check passes on a first attach, when no wrapper exists. A re-attach to a different
    // activity fails.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void inject() {
    // Flipped before the injector runs, so later calls, even after a failure, skip injection. The
    // casts require this object to be a GeneratedComponentManagerHolder and a
    // PlayServicesUpdateDialogFragment.
    if (!injected) {
      injected = true;
      ((PlayServicesUpdateDialogFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectPlayServicesUpdateDialogFragment((PlayServicesUpdateDialogFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public Context getContext() {
    // With the fix active, a null base context yields null; with it disabled, an already built
    // wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
