package com.ralnovik.android.myradartv;

import android.app.IntentService;

import gk.h_2;

import ik.b_2;
import ik.e_2;

/**
 * Base for UpdateRecommendationsService that injects its fields once, in onCreate.
 */
public abstract class Hilt_UpdateRecommendationsService extends IntentService implements ik.c_2 {
  public volatile h_2 componentHolder;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public Hilt_UpdateRecommendationsService(String name) {
    super(name);
  }

  public h_2 createComponentHolder() {
    return new h_2(this);
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((UpdateRecommendationsServiceComponent) generatedComponent()).inject((UpdateRecommendationsService) e_2.a(this));
    }
  }

  public b_2 componentManager() {
    return getComponentHolder();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentHolder().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so the fields are set before IntentService starts its
    // worker thread.
    inject();
    super.onCreate();
  }

  public final h_2 getComponentHolder() {
    // Double-checked locking keeps a second holder from being created.
    if (componentHolder == null) {
      synchronized (componentLock) {
        if (componentHolder == null) {
          componentHolder = createComponentHolder();
        }
      }
    }
    return componentHolder;
  }
}
