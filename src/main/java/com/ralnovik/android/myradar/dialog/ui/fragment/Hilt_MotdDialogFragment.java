package com.ralnovik.android.myradar.dialog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ik.e_2;

public abstract class Hilt_MotdDialogFragment extends BaseDialogFragment {
  public ContextWrapper componentContext6;

  public boolean contextInjected5;

  public boolean injected7 = false;

  @Override
  public LayoutInflater I0(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.I0(savedInstanceState);
    return layoutInflater.cloneInContext(gk.g_2.c(layoutInflater, this));
  }
  
  @Override
  public void v0(Activity activity) {
    super.v0(activity);
    final ContextWrapper componentContext = this.componentContext6;
    // Holds on first attach or when gk.g_2.d of the stored context is this activity; otherwise it
    // fails.
    ik.d_2.d(componentContext == null || gk.g_2.d(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  @Override
  public void w0(Context context) {
    super.w0(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public void inject() {
    if (!injected7) {
      // Set before injecting, so whichever lifecycle path calls first wins and later calls are
      // no-ops.
      injected7 = true;
      ((MotdDialogFragmentInjector) ((ik.c_2) e_2.a(this)).generatedComponent()).inject((MotdDialogFragment) e_2.a(this));
    }
  }

  @Override
  public Context x() {
    if (super.x() == null && !contextInjected5) {
      return null;
    }
    ensureComponentContext();
    return componentContext6;
  }

  private void ensureComponentContext() {
    if (componentContext6 == null) {
      // Uses super.x(), not x(): the override calls this method, so that would recurse.
      componentContext6 = gk.g_2.b(super.x(), this);
      contextInjected5 = ck.a_2.a(super.x());
    }
  }
}
