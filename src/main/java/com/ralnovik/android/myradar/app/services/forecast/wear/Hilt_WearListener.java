/*
 * Gives WearListener Hilt injection. onCreate calls injectService before the parent's onCreate.
 * injectService gets the service component from a ServiceComponentManager, created lazily under
 * double-checked locking, casts it to WearListenerInjector and injects this object as a
 * WearListener. The injected flag stops a second injection.
 */
package com.ralnovik.android.myradar.app.services.forecast.wear;

import com.google.android.gms.wearable.WearableListenerService;


public abstract class Hilt_WearListener extends WearableListenerService implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked null check in componentManagerOrCreate sees a fully built manager.
   */
  public volatile dagger.hilt.android.internal.managers.ServiceComponentManager component;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Same instance as componentManagerOrCreate(), returned as dagger.hilt.internal.GeneratedComponentManager.
   */
  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
    return componentManagerOrCreate();
  }

  public final dagger.hilt.android.internal.managers.ServiceComponentManager componentManagerOrCreate() {
    if (component == null) {
      synchronized (componentManagerLock) {
        if (component == null) {
          component = createComponentManager();
        }
      }
    }
    return component;
  }

  public dagger.hilt.android.internal.managers.ServiceComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerOrCreate().generatedComponent();
  }

  public void injectService() {
    if (injected) {
      return;
    }
    injected = true;
    WearListenerInjector generatedInjector = ((WearListenerInjector) generatedComponent());
    WearListener wearListener = (WearListener) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
    generatedInjector.injectWearListener(wearListener);
  }

  @Override public void onCreate() {
    // Runs before super.onCreate so the fields are set before the parent's setup continues.
    injectService();
    super.onCreate();
  }
}
