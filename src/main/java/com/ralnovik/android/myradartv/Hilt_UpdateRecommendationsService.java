/*
 * Injects the update recommendations intent service when it is created. onCreate calls inject
 * before the superclass setup, and inject asks a lazily built service component to fill in the
 * concrete UpdateRecommendationsService once. componentManager and generatedComponent both go
 * through getComponentHolder, which creates the manager at most once under componentLock.
 */
package com.ralnovik.android.myradartv;

import android.app.IntentService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_UpdateRecommendationsService extends IntentService implements GeneratedComponentManagerHolder {
  public volatile ServiceComponentManager componentHolder;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public Hilt_UpdateRecommendationsService(String name) {
    super(name);
  }

  public ServiceComponentManager createComponentHolder() {
    return new ServiceComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((UpdateRecommendationsServiceComponent) generatedComponent()).inject((UpdateRecommendationsService) UnsafeCasts.unsafeCast(this));
    }
  }

  public GeneratedComponentManager<?> componentManager() {
    return getComponentHolder();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentHolder().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate so that the fields are set before IntentService starts
    // its worker thread and begins handling intents.
    inject();
    super.onCreate();
  }

  public final ServiceComponentManager getComponentHolder() {
    if (componentHolder == null) {
      synchronized (componentLock) {
        // Rechecked under the lock so that concurrent first callers end up sharing one manager.
        if (componentHolder == null) {
          componentHolder = createComponentHolder();
        }
      }
    }
    return componentHolder;
  }
}
