/*
 * Fragment layer that wraps the host context and injects a PhotoRegActivateFragment once it is
 * attached. Both onAttach overloads call ensureContext, which builds stepContext from
 * super.getContext() the first time and records disableGetContextFix, then call the overridden
 * inject. inject reads the component through GeneratedComponentManagerHolder.generatedComponent on
 * this instance and casts it to PhotoRegActivateInjector.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;




public abstract class Hilt_PhotoRegActivateFragment extends PhotoRegistrationFragment {
  public ContextWrapper stepContext;

  public boolean disableGetContextFix;

  /**
   * A flag of its own, separate from any flag in the superclass chain, so this override's
   * injection runs at most once.
   */
  public boolean stepInjected = false;

  @Override
  public void onAttach(Activity activity) {
    // super first, so super.getContext() exists before it is wrapped. The condition holds with no
    // earlier wrapper, or one whose dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = stepContext;
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // Skips the same-activity check and goes straight to wrapping and injecting.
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
    // Null before attach unless disableGetContextFix is true. Otherwise the stored stepContext is
    // returned, built here if it is still missing.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContext();
    return stepContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void inject() {
    if (!stepInjected) {
      stepInjected = true;
      ((PhotoRegActivateInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((PhotoRegActivateFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }
}
