/*
 * Injects the TV activity. The constructor registers a context-available listener that calls
 * inject. inject casts the lazily created activity component to MyRadarTvActivityComponent and
 * injects the concrete MyRadarTvActivity once. getComponentHolder builds the single
 * ActivityComponentManager with double-checked locking, and componentManager and
 * generatedComponent both read it through there. The default ViewModel factory is routed through
 * Hilt's activity factory, with the superclass factory passed along.
 */
package com.ralnovik.android.myradartv;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MyRadarTvActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile so the lock-free first check in getComponentHolder never sees a partly built manager.
   */
  public volatile ActivityComponentManager componentHolder;
  public final Object componentLock = new Object();

  public MyRadarTvActivityBase() {
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * The first null check skips locking once the manager exists. The second, under componentLock,
   * stops two racing threads from each creating one.
   */
  public final ActivityComponentManager getComponentHolder() {
    if (componentHolder == null) {
      synchronized (componentLock) {
        if (componentHolder == null) {
          componentHolder = createComponentHolder();
        }
      }
    }
    return componentHolder;
  }

  public ActivityComponentManager createComponentHolder() {
    return new ActivityComponentManager(this);
  }

  public boolean injected = false;
  public void inject() {
    // Setting the flag before injecting means a later context callback won't inject again.
    if (!injected) {
      injected = true;
      ((MyRadarTvActivityComponent) generatedComponent()).inject((MyRadarTvActivity) UnsafeCasts.unsafeCast(this));
    }
  }
  @Override
  public final ActivityComponentManager componentManager() {
    return getComponentHolder();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentHolder().generatedComponent();
  }

  /** This provides the default implementation for the Factory this Activity should use. */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
