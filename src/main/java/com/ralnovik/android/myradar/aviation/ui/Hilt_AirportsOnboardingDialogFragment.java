/*
 * Connects a dialog fragment built on BaseDialogFragment to Hilt. Each onAttach builds the host
 * context wrapper first, then inject reaches the generated component through this object and
 * passes the concrete AirportsOnboardingDialogFragment to AirportsOnboardingDialogFragmentInjector
 * once. getContext and onGetLayoutInflater return wrapped contexts instead of the host's.
 */
package com.ralnovik.android.myradar.aviation.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


import com.ralnovik.android.myradar.dialog.ui.fragment.BaseDialogFragment;


/**
 * There is no component manager here. inject() views dagger.hilt.internal.UnsafeCasts.unsafeCast(this) as dagger.hilt.internal.GeneratedComponentManagerHolder, and that cast fails
 * unless the object implements dagger.hilt.internal.GeneratedComponentManagerHolder.
 */
public abstract class Hilt_AirportsOnboardingDialogFragment extends BaseDialogFragment {
  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  public boolean injected = false;

  /**
   * Builds the wrapper and reads the get-context flag only on first use, so later calls keep what
   * the first host produced.
   */
  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // On re-attach, the stored wrapper must belong to the same activity, or the check fails with
    // the message below.
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! "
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
    if (!injected) {
      // Setting the flag first means repeated attaches never inject twice, even if this call
      // throws.
      injected = true;
      ((AirportsOnboardingDialogFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectAirportsOnboardingDialogFragment(
              (AirportsOnboardingDialogFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // The flag starts false, so before any wrapper exists a fragment without a host context
    // returns null. Once the flag reads true, the stored wrapper is returned even without a host.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }

    ensureComponentContext();
    return componentContext;
  }
}
