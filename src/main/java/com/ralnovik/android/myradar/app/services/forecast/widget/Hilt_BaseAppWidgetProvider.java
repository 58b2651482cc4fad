/*
 * Injects an app widget provider's dependencies when broadcasts arrive. onReceive calls inject
 * before the parent's onReceive. inject gets the component for the given context, casts it to
 * BaseAppWidgetProviderInjector and fills this object's fields once, behind a double-checked
 * volatile flag.
 */
package com.ralnovik.android.myradar.app.services.forecast.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public abstract class Hilt_BaseAppWidgetProvider extends AppWidgetProvider  {
  public volatile boolean injected = false;

  public final Object injectLock = new Object();

  public void inject(Context context) {
    if (!injected) {
      synchronized (injectLock) {
        if (!injected) {
          BaseAppWidgetProviderInjector generatedInjector = ((BaseAppWidgetProviderInjector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context));
          BaseAppWidgetProvider baseAppWidgetProvider = (BaseAppWidgetProvider) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
          generatedInjector.injectBaseAppWidgetProvider(baseAppWidgetProvider);
          // Set only after injection returns, so if the injector throws, the next broadcast tries
          // again.
          injected = true;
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
