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
 * Registration step that keeps its own wrapped context and injection flag, distinct from its
 * superclass's.
 */
public abstract class Hilt_PhotoRegTermsFragment extends PhotoRegistrationFragment {
  public ContextWrapper stepContext;

  public boolean stepHasBaseContext;

  public boolean stepInjected = false;

  @Override
  public void onAttach(Activity activity) {
    // Calling super first gives ensureContext a non-null context to wrap. The condition allows no
    // earlier wrapper, or one whose g_2.d value is this activity.
    super.onAttach(activity);
    ContextWrapper wrapper = stepContext;
    ik.d_2.d(wrapper == null || g_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // Both overloads can run for one attach. The stepContext null check and stepInjected make the
    // second harmless.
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
    // Null while unattached unless a base context was recorded. After that, the same wrapper is
    // always returned.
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
    // Overriding inject() routes superclass calls here as well. The guard injects once, taking the
    // component from generatedComponent() on the cast instance.
    if (!stepInjected) {
      stepInjected = true;
      ((PhotoRegTermsInjector) ((c_2) ik.e_2.a(this)).generatedComponent()).inject(((PhotoRegTermsFragment) ik.e_2.a(this)));
    }
  }
}
