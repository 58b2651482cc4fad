package com.ralnovik.android.myradar.app.services.forecast.wear;

import com.google.android.gms.wearable.WearableListenerService;

import gk.h_2;
import ik.b_2;
import ik.c_2;
import ik.e_2;

public abstract class Hilt_WearListener extends WearableListenerService implements c_2 {
  public volatile h_2 component;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Same instance as componentManagerOrCreate(), returned as b_2.
   */
  public b_2 componentManager() {
    return componentManagerOrCreate();
  }

  public final h_2 componentManagerOrCreate() {
    // Volatile field plus lock: built once and fully visible to other threads.
    if (component == null) {
      synchronized (componentManagerLock) {
        if (component == null) {
          component = createComponentManager();
        }
      }
    }
    return component;
  }

  public h_2 createComponentManager() {
    return new h_2(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerOrCreate().generatedComponent();
  }

  public void injectService() {
    if (injected) {
      return;
    }
    // Set before injecting, so later calls return at once.
    injected = true;
    WearListenerInjector generatedInjector = ((WearListenerInjector) generatedComponent());
    WearListener wearListener = (WearListener) e_2.a(this);
    generatedInjector.injectWearListener(wearListener);
  }

  @Override public void onCreate() {
    // Fields are assigned here, not in the constructor, so they stay null until onCreate runs.
    injectService();
    super.onCreate();
  }
}
