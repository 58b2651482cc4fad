/*
 * Fragment layer that wraps the host context and injects a PhotoRegTermsFragment once. Each
 * onAttach overload runs ensureContext, then inject. ensureContext builds stepContext from
 * super.getContext() the first time and reads disableGetContextFix with it. The overridden inject
 * casts this to GeneratedComponentManagerHolder, fetches generatedComponent, casts the result to
 * PhotoRegTermsInjector and passes this fragment.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;




public abstract class Hilt_PhotoRegTermsFragment extends PhotoRegistrationFragment {
  public ContextWrapper stepContext;

  public boolean disableGetContextFix;

  /**
   * Its own flag, apart from any in the superclass chain, set before injecting so repeat calls do
   * nothing.
   */
  public boolean stepInjected = false;

  @Override
  public void onAttach(Activity activity) {
    // Calling super first gives ensureContext a non-null context to wrap. The condition allows no
    // earlier wrapper, or one whose dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = stepContext;
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // This path omits the same-activity check and just wraps and injects.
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
    // Null before attach unless disableGetContextFix is true. Otherwise stepContext is returned,
    // created first if still absent.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContext();
    return stepContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Uses a new wrapper around the inflater each time, not stepContext.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void inject() {
    if (!stepInjected) {
      stepInjected = true;
      ((PhotoRegTermsInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((PhotoRegTermsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }
}
