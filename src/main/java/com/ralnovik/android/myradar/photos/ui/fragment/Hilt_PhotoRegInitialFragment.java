/*
 * Fragment layer that wraps the host context and injects a PhotoRegInitialFragment once. Both
 * onAttach overloads run ensureContext and then inject. ensureContext makes stepContext from
 * super.getContext() on first use and captures disableGetContextFix with it. The overridden inject
 * casts this to GeneratedComponentManagerHolder, takes its generatedComponent, casts it to
 * PhotoRegInitialInjector and passes this fragment.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;




public abstract class Hilt_PhotoRegInitialFragment extends PhotoRegistrationFragment {
  public ContextWrapper stepContext;

  public boolean disableGetContextFix;

  /**
   * Tracked apart from any injection flag higher in the hierarchy, and set before the component
   * call, so a second call does nothing.
   */
  public boolean stepInjected = false;

  @Override
  public void onAttach(Activity activity) {
    // super.onAttach runs first so there is a context to wrap. The condition passes only with no
    // prior wrapper, or one whose dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = stepContext;
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // Unlike the Activity overload, there is no check that the wrapper belongs to the same
    // activity.
    super.onAttach(context);
    ensureContext();
    inject();
  }

  private void ensureContext() {
    // Built once; a later attach keeps the first wrapper.
    if (stepContext == null) {
      stepContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null before the first attach unless disableGetContextFix is set. Otherwise the cached wrapper
    // is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Builds the wrapper lazily if getContext runs while attached but before onAttach reaches
    // ensureContext.
    ensureContext();
    return stepContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater in a new context wrapper on each call, independent of stepContext.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void inject() {
    if (!stepInjected) {
      stepInjected = true;
      ((PhotoRegInitialInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((PhotoRegInitialFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }
}
