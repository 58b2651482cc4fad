/*
 * Assigns the given Analytics directly to the What's New activity's analytics field during
 * injection.
 */
package com.ralnovik.android.myradar.whatsnew;

import com.ralnovik.android.analytics.Analytics;

public abstract class WhatsNewAnalyticsInjector {
  public static void injectAnalytics(WhatsNewActivity whatsNewActivity, Analytics analytics) {
    whatsNewActivity.analytics = analytics;
  }
}
