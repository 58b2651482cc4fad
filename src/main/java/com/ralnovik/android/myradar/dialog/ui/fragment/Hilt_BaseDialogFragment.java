/*
 * Hilt base for dialog fragments. It lazily creates a fragment component, routes the fragment's
 * context and inflater through a wrapper tied to that component, and injects the fragment once. On
 * attach, ensureComponentContext() builds the wrapper from the host context and reads the
 * context-fix flag. inject() then takes the component from componentManager() and passes it this
 * object, cast to BaseDialogFragment. The default view-model factory is wrapped by Hilt's fragment
 * factory using the same fragment.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;


public abstract class Hilt_BaseDialogFragment extends DialogFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Made on the first ensureComponentContext() call and never replaced. getContext() returns it in
   * place of the host context.
   */
  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Set ahead of the injector call. Both onAttach overloads and repeat attaches therefore inject
   * only once, and an injector that throws is not retried.
   */
  public boolean injected = false;

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Each inflater handed out is a clone bound to a wrapper for this fragment, not the host's own
    // inflater.
    return layoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Captured before ensureComponentContext() so that the check tests the wrapper left by a
    // previous attach. When none exists, it passes.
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

  public void inject() {
    if (!injected) {
      injected = true;
      ((BaseDialogFragmentInjector) generatedComponent()).inject((BaseDialogFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // A missing host context returns null unless the fix flag is disabled. In that case the stored
    // wrapper comes back.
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

  public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
    // Lazily created with double-checked locking
    if (componentManager == null) {
      // The re-check under the lock keeps a second thread from building another manager. The
      // volatile field makes the built one visible without locking.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
