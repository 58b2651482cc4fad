/*
 * Fragment layer that wraps the host context and injects a PhotoRegRequestEmailFragment once it is
 * attached. Both onAttach overloads call ensureContext and then inject. ensureContext forms
 * stepContext from super.getContext() on first need and records disableGetContextFix at that
 * moment. The overridden inject obtains the component through
 * GeneratedComponentManagerHolder.generatedComponent on this instance and casts it to
 * PhotoRegRequestEmailInjector.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;




public abstract class Hilt_PhotoRegRequestEmailFragment extends PhotoRegistrationFragment {
  public ContextWrapper stepContext;

  public boolean disableGetContextFix;

  /**
   * Independent of any superclass injection flag, and flipped before the component call, so only
   * the first inject reaches the component.
   */
  public boolean stepInjected = false;

  @Override
  public void onAttach(Activity activity) {
    // super must run first so super.getContext() exists for ensureContext. The condition holds
    // with no earlier wrapper, or one whose dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = stepContext;
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // Has no same-activity check, unlike the Activity overload.
    super.onAttach(context);
    ensureContext();
    inject();
  }

  private void ensureContext() {
    // Only the first call creates the wrapper; after that it is never replaced.
    if (stepContext == null) {
      stepContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null before attach unless disableGetContextFix is true. After that, it returns the
    // stored wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Creates the wrapper on demand when getContext is called while attached but before onAttach
    // gets to ensureContext.
    ensureContext();
    return stepContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Builds a fresh wrapper around the inflater per call, separate from stepContext.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void inject() {
    if (!stepInjected) {
      stepInjected = true;
      ((PhotoRegRequestEmailInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((PhotoRegRequestEmailFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }
}
