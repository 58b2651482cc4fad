package com.ralnovik.android.myradar.app.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


/**
 * Base for BootBroadcastReceiver: injects it from the application component on the first
 * broadcast, before the subclass reads its fields.
 */
public abstract class Hilt_BootBroadcastReceiver extends BroadcastReceiver {
  public volatile boolean injected = false;

  public final Object injectedLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((BootBroadcastReceiverInjector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context))
              .injectBootBroadcastReceiver((BootBroadcastReceiver) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
