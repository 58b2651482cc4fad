/*
 * Injection layer for the map item select dialog fragment. On attach, through either overload, it
 * makes a context wrapper from the host context once and then calls inject(). inject() reaches the
 * generated component through the GeneratedComponentManagerHolder interface and passes it this
 * object, cast to MapItemSelectDialogFragment. Afterwards, getContext() and onGetLayoutInflater()
 * give out that wrapper or an inflater cloned with one.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


public abstract class Hilt_MapItemSelectDialogFragment extends BaseDialogFragment {
  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  /**
   * Turned on before the injector call. Repeat onAttach calls then skip injection, and a failed
   * one is not retried.
   */
  public boolean injected = false;

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Captured ahead of ensureComponentContext() so that the check sees the wrapper from any
    // earlier attach. It is null on a first attach, which passes.
    final ContextWrapper componentContext = this.componentContext;
    // Holds on first attach or when dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity of the stored context is this activity; otherwise it
    // fails with the message.
    dagger.hilt.internal.Preconditions.checkState(componentContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
      injected = true;
      ((MapItemSelectDialogFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((MapItemSelectDialogFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Null host context plus an enabled fix gives null, as for a detached fragment. Otherwise the
    // wrapper is built or reused.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      // Uses super.getContext(), not x(): the override calls this method, so that would recurse.
      componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
}
