/*
 * Base activity that injects a PhotoBrowserActivity the first time a context becomes available.
 * The constructor registers a listener that calls inject. inject casts the result of
 * generatedComponent to PhotoBrowserActivityComponent and passes this activity to it.
 * generatedComponent lazily builds one ActivityComponentManager per instance, and the injected
 * flag keeps injection to a single run.
 */
package com.ralnovik.android.myradar.photos.ui.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_PhotoBrowserActivity extends AppCompatActivity
    implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread that reads it as non-null also sees a fully built manager.
   */
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public Hilt_PhotoBrowserActivity() {
    super();
    _initHiltInternal();
  }

  // Injects the activity once a context is available.
  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    // Double-checked locking. The outer test skips the lock once a manager exists, and the inner
    // test stops two racing threads from each building one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Set before the component call, so any later call does nothing, even if the first injection
      // threw.
      injected = true;
      ((PhotoBrowserActivityComponent) generatedComponent()).injectPhotoBrowserActivity(
          ((PhotoBrowserActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
