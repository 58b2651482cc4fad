package com.ralnovik.android.myradar.photos.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ck.a_2;

import gk.g_2;

import ik.c_2;

/**
 * Registration step keeping a wrapped context and injection flag separate from its superclass's.
 */
public abstract class Hilt_PhotoRegIntroFragment extends PhotoRegistrationFragment {
  public ContextWrapper stepContext;

  public boolean stepHasBaseContext;

  public boolean stepInjected = false;

  @Override
  public void onAttach(Activity activity) {
    // The superclass attaches first so that super.getContext() is available to wrap. The condition
    // needs no earlier wrapper, or one whose g_2.d value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = stepContext;
    ik.d_2.d(wrapper == null || g_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // A single attach may pass through both overloads. The stepContext and stepInjected checks
    // keep the second pass inert.
    super.onAttach(context);
    ensureContext();
    inject();
  }

  private void ensureContext() {
    if (stepContext == null) {
      stepContext = g_2.b(super.getContext(), this);
      stepHasBaseContext = a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null when unattached and no base context was recorded. Otherwise it returns the one
    // wrapper.
    if (super.getContext() == null && !stepHasBaseContext) {
      return null;
    }
    ensureContext();
    return stepContext;
  }

  @Override
  public LayoutInflater I0(Bundle savedInstanceState) {
    LayoutInflater inflater = super.I0(savedInstanceState);
    return inflater.cloneInContext(g_2.c(inflater, this));
  }

  @Override
  public void inject() {
    // This override also catches inject() calls from the superclass. stepInjected ensures one
    // injection, and the component comes from generatedComponent() on the cast instance.
    if (!stepInjected) {
      stepInjected = true;
      ((PhotoRegIntroInjector) ((c_2) ik.e_2.a(this)).generatedComponent()).inject(((PhotoRegIntroFragment) ik.e_2.a(this)));
    }
  }
}
