/*
 * Connects HistoricalMapTypesDialog to Hilt. It keeps no component manager of its own: inject
 * reaches the component by treating this instance as a GeneratedComponentManager. Each onAttach
 * wraps the host context once and then injects a single time. getContext and the layout inflater
 * expose that wrapper instead of the raw host context.
 */
package com.ralnovik.android.myradar.historicalradar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.ralnovik.android.myradar.dialog.ui.fragment.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HistoricalMapTypesDialog extends BaseDialogFragment {
  /**
   * Created once by ensureComponentContext. On reattach it is compared against the new activity.
   */
  public ContextWrapper componentContext;

  /**
   * When true, getContext keeps returning the wrapper after the host context becomes null.
   */
  public boolean disableGetContextFix;

  /**
   * Both onAttach overloads call inject. The flag is set before the injector runs, so injection
   * happens once and is not retried.
   */
  public boolean injected = false;

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Passes on first attach, when the wrapper is still null. Attaching again to another activity
    // throws IllegalStateException with this message.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    ensureComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((HistoricalMapTypesDialogInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this))
          .generatedComponent())
          .injectDialog((HistoricalMapTypesDialog) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: once detached, super.getContext() is null and this returns null. The exception is
    // when the fix flag, read at wrapper creation, was disabled.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }
}
