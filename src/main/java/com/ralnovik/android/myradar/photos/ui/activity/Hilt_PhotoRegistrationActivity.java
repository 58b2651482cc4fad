/*
 * Base activity that injects a PhotoRegistrationActivity once a context is available. The
 * constructor registers a context listener that runs inject. inject reaches the component via
 * generatedComponent, casts it to PhotoRegistrationActivityComponent and hands over this activity.
 * The component comes from a single ActivityComponentManager created lazily under componentLock,
 * and the injected flag stops a second injection.
 */
package com.ralnovik.android.myradar.photos.ui.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_PhotoRegistrationActivity extends AppCompatActivity
    implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Volatile publication lets readers outside the lock see the manager only once it is completely
   * constructed.
   */
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public Hilt_PhotoRegistrationActivity() {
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
    // The unlocked null test is the fast path. The locked retest ensures that concurrent first
    // callers still share one manager.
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
    // Passes super's default factory into DefaultViewModelFactories.getActivityFactory and returns
    // that call's result in its place.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Flipped before calling the component, so re-entrant or repeated calls are no-ops.
      injected = true;
      ((PhotoRegistrationActivityComponent) generatedComponent()).injectPhotoRegistrationActivity(
          ((PhotoRegistrationActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
