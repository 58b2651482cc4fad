/*
 * Static setters that write analytics and the IO coroutine scope straight into a WearListener's
 * fields, overwriting any earlier value with no null check.
 */
package com.ralnovik.android.myradar.app.services.forecast.wear;

import com.ralnovik.android.analytics.Analytics;

import kotlinx.coroutines.CoroutineScope;

public abstract class WearListener_MembersInjector {
  public static void injectAnalytics(WearListener instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectIoCoroutineScope(WearListener instance,
      CoroutineScope ioCoroutineScope) {
    instance.ioCoroutineScope = ioCoroutineScope;
  }
}
