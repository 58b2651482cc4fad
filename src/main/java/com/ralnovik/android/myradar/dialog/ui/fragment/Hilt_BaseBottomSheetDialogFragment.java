package com.ralnovik.android.myradar.dialog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ik.e_2;

public abstract class Hilt_BaseBottomSheetDialogFragment extends BottomSheetDialogFragment implements ik.c_2 {
  public ContextWrapper componentContext;

  public boolean contextInjected;

  /**
   * volatile lets the double-checked lock in getComponentManager publish a fully built instance.
   */
  public volatile gk.g_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  private void ensureComponentContext() {
    if (componentContext == null) {
      // Uses super.x(), not x(): the override calls this method, so that would recurse.
      componentContext = gk.g_2.b(super.x(), this);
      contextInjected = ck.a_2.a(super.x());
    }
  }

  /**
   * Called at most once per instance, inside componentLock.
   */
  public gk.g_2 createComponentManager() {
    return new gk.g_2(this);
  }

  public void inject() {
    if (!injected) {
      // Set before injecting, so repeat calls from v0 and w0 become no-ops and a failed injection
      // is not retried.
      injected = true;
      ((BaseBottomSheetDialogFragmentInjector) generatedComponent()).inject((BaseBottomSheetDialogFragment) e_2.a(this));
    }
  }

  @Override
  public LayoutInflater I0(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.I0(savedInstanceState);
    return layoutInflater.cloneInContext(gk.g_2.c(layoutInflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return fk.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void v0(Activity activity) {
    super.v0(activity);
    final ContextWrapper componentContext = this.componentContext;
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
    if (super.x() == null && !contextInjected) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  public final gk.g_2 getComponentManager() {
    // Lazily created with double-checked locking
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
