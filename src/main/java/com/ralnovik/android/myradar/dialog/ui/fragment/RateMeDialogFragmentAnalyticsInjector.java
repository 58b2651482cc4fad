/*
 * Assigns the supplied Analytics to a RateMeDialogFragment's analytics field, overwriting any
 * value already set.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

import com.ralnovik.android.analytics.Analytics;

public abstract class RateMeDialogFragmentAnalyticsInjector {
  public static void injectAnalytics(RateMeDialogFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
