/*
 * Fragment layer that wraps the host context and injects a PhotoRegUsernameFragment exactly once.
 * Both onAttach overloads call ensureContext and then inject. ensureContext builds stepContext
 * from super.getContext() on first need and captures disableGetContextFix at that point. The
 * overridden inject reaches the component through
 * GeneratedComponentManagerHolder.generatedComponent on this instance and casts it to
 * PhotoRegUsernameInjector.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;




public abstract class Hilt_PhotoRegUsernameFragment extends PhotoRegistrationFragment {
  public ContextWrapper stepContext;

  public boolean disableGetContextFix;

  /**
   * Separate from any injection flag in the superclass chain, and flipped before the component
   * call, so repeated calls are no-ops.
   */
  public boolean stepInjected = false;

  @Override
  public void onAttach(Activity activity) {
    // super.onAttach first, so there is a context to wrap. The condition passes with no earlier
    // wrapper, or one whose dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = stepContext;
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // Does no same-activity check, unlike onAttach(Activity).
    super.onAttach(context);
    ensureContext();
    inject();
  }

  private void ensureContext() {
    // Created once; a later attach keeps the original wrapper.
    if (stepContext == null) {
      stepContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach this returns null unless disableGetContextFix is set. Afterwards it returns the
    // cached wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Builds the wrapper lazily if getContext runs while attached, before onAttach reaches
    // ensureContext.
    ensureContext();
    return stepContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call makes a fresh wrapper around the inflater, independent of stepContext.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void inject() {
    if (!stepInjected) {
      stepInjected = true;
      ((PhotoRegUsernameInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((PhotoRegUsernameFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }
}
