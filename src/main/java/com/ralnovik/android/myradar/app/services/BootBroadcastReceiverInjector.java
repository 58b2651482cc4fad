package com.ralnovik.android.myradar.app.services;

public interface BootBroadcastReceiverInjector {
  /**
   * Hilt_BootBroadcastReceiver casts the application component to this type.
   */
  void injectBootBroadcastReceiver(BootBroadcastReceiver bootBroadcastReceiver);
}
