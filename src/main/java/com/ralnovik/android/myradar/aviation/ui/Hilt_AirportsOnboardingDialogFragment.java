package com.ralnovik.android.myradar.aviation.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ck.a_2;

import com.ralnovik.android.myradar.dialog.ui.fragment.BaseDialogFragment;

import ik.c_2;
import ik.d_2;
import ik.e_2;

/**
 * There is no component manager here. inject() views e_2.a(this) as c_2, and that cast fails
 * unless the object implements c_2.
 */
public abstract class Hilt_AirportsOnboardingDialogFragment extends BaseDialogFragment {
  public ContextWrapper componentContext2;

  public boolean disableContextWrapping;

  public boolean injected3 = false;

  /**
   * The first call fixes both the context and the flag; later calls keep them even if the host
   * changes.
   */
  private void ensureComponentContext() {
    if (componentContext2 == null) {
      componentContext2 = gk.g_2.b(super.getContext(), this);
      disableContextWrapping = a_2.a(super.getContext());
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    return inflater.cloneInContext(gk.g_2.c(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext2;
    // This fails when a retained fragment is reattached to a different activity than the stored
    // wrapper maps to.
    d_2.d(wrapper == null || gk.g_2.d(wrapper) == activity, "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");

    ensureComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public void inject() {
    // Both onAttach overloads can reach this for one attach, and the flag keeps injection to a
    // single run.
    if (!injected3) {
      injected3 = true;
      ((AirportsOnboardingDialogFragmentInjector) ((c_2) e_2.a(this))
          .generatedComponent()).injectAirportsOnboardingDialogFragment(
              (AirportsOnboardingDialogFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // The flag stays false until the context is built, so this always returns null before the
    // first attach.
    if (super.getContext() == null && !disableContextWrapping) {
      return null;
    }

    ensureComponentContext();
    return componentContext2;
  }
}
