package com.ralnovik.android.myradar.dialog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ik.e_2;

public abstract class Hilt_AddPhotoBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
  public ContextWrapper componentContext3;

  public boolean contextInjected2;

  public boolean injected4 = false;

  @Override
  public void inject() {
    if (!injected4) {
      // Set before injecting, so a reentrant or repeated call returns at once and a failed
      // injection is not retried.
      injected4 = true;
      ((AddPhotoBottomSheetDialogFragmentInjector) ((ik.c_2) e_2.a(this)).generatedComponent()).inject((AddPhotoBottomSheetDialogFragment) e_2.a(this));
    }
  }

  @Override
  public LayoutInflater I0(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.I0(savedInstanceState);
    return layoutInflater.cloneInContext(gk.g_2.c(layoutInflater, this));
  }

  @Override
  public void v0(Activity activity) {
    super.v0(activity);
    final ContextWrapper componentContext = this.componentContext3;
    // Holds on first attach or when gk.g_2.d of the stored context is this activity; otherwise it
    // fails with the message.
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
  public Context x() {
    if (super.x() == null && !contextInjected2) {
      return null;
    }
    ensureComponentContext();
    return componentContext3;
  }

  public final void ensureComponentContext() {
    if (componentContext3 == null) {
      // Uses super.x(), not x(): the override calls this method, so that would recurse.
      componentContext3 = gk.g_2.b(super.x(), this);
      contextInjected2 = ck.a_2.a(super.x());
    }
  }
}
