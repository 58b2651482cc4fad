/*
 * Implemented by the service component; Hilt_WearListener calls it to fill the service's fields.
 */
package com.ralnovik.android.myradar.app.services.forecast.wear;

public interface WearListenerInjector {
  void injectWearListener(WearListener wearListener);
}
