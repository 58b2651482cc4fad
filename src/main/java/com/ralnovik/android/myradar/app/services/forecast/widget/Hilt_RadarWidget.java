/*
 * Adds RadarWidget injection on top of BaseAppWidgetProvider: onReceive injects first, then hands
 * off to the parent. Its override of inject uses its own flag and lock, injected2 and injectLock2,
 * and does not call super.inject.
 */
package com.ralnovik.android.myradar.app.services.forecast.widget;

import android.content.Context;
import android.content.Intent;

public abstract class Hilt_RadarWidget extends BaseAppWidgetProvider {
  public volatile boolean injected2 = false;

  public final Object injectLock2 = new Object();

  @Override
  public void inject(Context context) {
    if (!injected2) {
      synchronized (injectLock2) {
        if (!injected2) {
          RadarWidgetInjector generatedInjector = ((RadarWidgetInjector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context));
          RadarWidget radarWidget = (RadarWidget) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
          generatedInjector.injectRadarWidget(radarWidget);
          // Like the parent's flag, this is set after the injector returns, so a failed attempt is
          // retried on the next broadcast.
          injected2 = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
    super.onReceive(context, intent);
  }
}
