/*
 * Connects HistoricalRadarActivity to Hilt. The constructor registers a context-available
 * listener, so injection happens during activity creation, not at construction. inject passes the
 * activity once to the injector taken from an ActivityComponentManager. That manager is created
 * lazily under a lock. View models default to Hilt's activity factory layered over the inherited
 * factory.
 */
package com.ralnovik.android.myradar.historicalradar;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HistoricalRadarActivity extends AppCompatActivity
    implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_HistoricalRadarActivity() {
    // Registering in the constructor puts the listener in place before the context first becomes
    // available.
    addInjectionListener();
  }

  private void addInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Gets the component manager, creating it on first use.
   */
  public final ActivityComponentManager getComponentManager() {
    // The unlocked read skips locking once the manager exists. The second read, under the lock,
    // keeps two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a repeated context-available event or a
      // failed injection does not inject again.
      injected = true;
      ((HistoricalRadarActivityInjector) generatedComponent())
          .injectActivity((HistoricalRadarActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Returns the generated component of the component manager.
   */
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this,  super.getDefaultViewModelProviderFactory());
  }
}
