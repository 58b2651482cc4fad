/*
 * Component contract that injects a WhatsNewActivity's dependencies in one call.
 */
package com.ralnovik.android.myradar.whatsnew;

public interface WhatsNewActivityInjector {
  void inject(WhatsNewActivity whatsNewActivity);
}
