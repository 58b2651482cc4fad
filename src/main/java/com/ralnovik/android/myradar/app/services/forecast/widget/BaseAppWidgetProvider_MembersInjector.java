/*
 * Static setters that write analytics, a coroutine scope, a kotlinx Json instance, a location
 * provider and a preference repository into a BaseAppWidgetProvider's fields. Each one is a bare
 * assignment with no null check, and a repeated call replaces the earlier value.
 */
package com.ralnovik.android.myradar.app.services.forecast.widget;

import com.ralnovik.android.analytics.Analytics;
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider;
import com.ralnovik.android.myradar.prefs.PrefRepository;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;

public abstract class BaseAppWidgetProvider_MembersInjector {
  public static void injectAnalytics(BaseAppWidgetProvider instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectIoCoroutineScope(BaseAppWidgetProvider instance,
      CoroutineScope ioCoroutineScope) {
    instance.ioCoroutineScope = ioCoroutineScope;
  }

  /**
   * Named injectHelper, but it assigns the json field.
   */
  public static void injectHelper(BaseAppWidgetProvider instance, Json json) {
    instance.json = json;
  }

  public static void injectLocationProvider(BaseAppWidgetProvider instance,
      MyRadarLocationProvider myRadarLocationProvider) {
    // Writes the myRadarLocationProvider field.
    instance.myRadarLocationProvider = myRadarLocationProvider;
  }

  public static void injectPrefRepository(BaseAppWidgetProvider instance,
      PrefRepository prefRepository) {
    instance.prefRepository = prefRepository;
  }
}
