/*
 * Static setters that write analytics, the session counter and the AaEventsMediatorObserver
 * directly into a LaunchActivity's fields. Each one just assigns its argument with no null check,
 * so calling it again replaces the earlier value.
 */
package com.ralnovik.android.myradar.app.activity;

import com.ralnovik.android.analytics.Analytics;
import com.ralnovik.android.analytics.SessionCounter;
import com.ralnovik.android.myradar.car.AaEventsMediatorObserver;

public abstract class LaunchActivity_MembersInjector {
  public static void injectAnalytics(LaunchActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectSessionCounter(LaunchActivity instance,
      SessionCounter sessionCounter) {
    instance.sessionCounter = sessionCounter;
  }

  public static void injectAaEventsMediatorObserver(LaunchActivity instance,
      AaEventsMediatorObserver aaEventsMediatorObserver) {
    instance.aaEventsMediatorObserver = aaEventsMediatorObserver;
  }
}
