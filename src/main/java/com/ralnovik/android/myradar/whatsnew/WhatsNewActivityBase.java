/*
 * Gives the What's New activity its injection. The constructor registers a listener, and once the
 * activity's context becomes available that listener calls inject. inject asks a lazily created
 * activity component to fill in the concrete WhatsNewActivity. The component manager is built at
 * most once under componentLock and is shared by generatedComponent and inject.
 */
package com.ralnovik.android.myradar.whatsnew;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

public abstract class WhatsNewActivityBase extends ComponentActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * volatile so the unlocked null check in componentManager sees a manager fully published by
   * another thread.
   */
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentHolder;
  public final Object componentLock = new Object();

  public WhatsNewActivityBase() {
    addContextListener();
  }

  private void addContextListener() {
    // Registered in the constructor so the listener is already in place when the context-available
    // callback fires later during creation.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /** This provides the default implementation for the Factory this Activity should use. */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    if (componentHolder == null) {
      synchronized (componentLock) {
        // The second null check, made under the lock, stops two racing threads from each building
        // a manager.
        if (componentHolder == null) {
          componentHolder = createComponentHolder();
        }
      }
    }
    return componentHolder;
  }

  public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentHolder() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  public boolean injected = false;
  public void inject() {
    // Setting the flag first makes any repeated callback skip injection.
    if (!injected) {
      injected = true;
      ((WhatsNewActivityInjector) generatedComponent()).inject((WhatsNewActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
}
