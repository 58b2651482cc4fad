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
 * Registration step holding a wrapped context and injection flag apart from those of its
 * superclass.
 */
public abstract class Hilt_PhotoRegUsernameFragment extends PhotoRegistrationFragment {
  public ContextWrapper stepContext;

  public boolean stepHasBaseContext;

  public boolean stepInjected = false;

  @Override
  public void onAttach(Activity activity) {
    // super.onAttach first, so there is a context to wrap. The condition passes with no earlier
    // wrapper, or one whose g_2.d value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = stepContext;
    ik.d_2.d(wrapper == null || g_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // The Activity overload may already have run inside super.onAttach(context). The guards make
    // this call inert.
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
    // Before attach this returns null unless stepHasBaseContext is set. Afterwards it returns the
    // cached wrapper.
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
    // Superclass calls to inject() also reach this override. stepInjected keeps it to one
    // injection, using generatedComponent() on the cast instance.
    if (!stepInjected) {
      stepInjected = true;
      ((PhotoRegUsernameInjector) ((c_2) ik.e_2.a(this)).generatedComponent()).inject(((PhotoRegUsernameFragment) ik.e_2.a(this)));
    }
  }
}
