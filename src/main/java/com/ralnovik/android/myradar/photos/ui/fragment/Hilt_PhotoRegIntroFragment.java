/*
 * Fragment layer that wraps the host context and injects a PhotoRegIntroFragment a single time.
 * Each onAttach overload calls ensureContext, then inject. ensureContext creates stepContext from
 * super.getContext() the first time and stores disableGetContextFix alongside it. The overridden
 * inject gets the component by casting this to GeneratedComponentManagerHolder and calling
 * generatedComponent, then casts that to PhotoRegIntroInjector.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;




public abstract class Hilt_PhotoRegIntroFragment extends PhotoRegistrationFragment {
  public ContextWrapper stepContext;

  public boolean disableGetContextFix;

  /**
   * Kept separate from any flag in the superclass chain, and set before injecting.
   */
  public boolean stepInjected = false;

  @Override
  public void onAttach(Activity activity) {
    // The superclass attaches first so that super.getContext() is available to wrap. The condition
    // needs no earlier wrapper, or one whose dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = stepContext;
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // No same-activity check on this path; the fragment is simply wrapped and injected.
    super.onAttach(context);
    ensureContext();
    inject();
  }

  private void ensureContext() {
    if (stepContext == null) {
      stepContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Gives null before attach unless disableGetContextFix is set. Otherwise it returns
    // stepContext, creating it first if needed.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContext();
    return stepContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call builds a fresh wrapper around the inflater, unrelated to stepContext.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void inject() {
    if (!stepInjected) {
      stepInjected = true;
      ((PhotoRegIntroInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((PhotoRegIntroFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }
}
