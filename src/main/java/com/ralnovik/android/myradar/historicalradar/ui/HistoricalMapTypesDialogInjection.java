/*
 * Sets a map types dialog's analytics field to the given instance, replacing any earlier value.
 */
package com.ralnovik.android.myradar.historicalradar.ui;

import com.ralnovik.android.analytics.Analytics;

public abstract class HistoricalMapTypesDialogInjection {
    public static void injectAnalytics(HistoricalMapTypesDialog dialog, Analytics analytics) {
        dialog.analytics = analytics;
    }
}
