/*
 * Static setters that each store one dependency in a matching field of a HistoricalRadarActivity,
 * replacing any earlier value. Each setter touches only its own field, so the setters can run in
 * any order.
 */
package com.ralnovik.android.myradar.historicalradar;

import com.ralnovik.android.analytics.Analytics;
import com.ralnovik.android.common.tectonic.TectonicMapInterface;
import com.ralnovik.android.common.tectonic.TectonicPlatformBridge;
import com.ralnovik.android.common.tectonic.binding.TectonicBindingProvider;
import com.ralnovik.android.myradar.dialog.DialogModule;
import com.ralnovik.android.myradar.historicalradar.ui.HistoricalBottomSheetModule;

public abstract class HistoricalRadarActivityInjection {
    /**
     * The bridge is stored in the field named globalDelegate.
     */
    public static void injectTectonicBridge(HistoricalRadarActivity activity, TectonicPlatformBridge delegate) {
        activity.globalDelegate = delegate;
    }

    public static void injectMapInterface(HistoricalRadarActivity activity, TectonicMapInterface mapInterface) {
        activity.mapInterface = mapInterface;
    }

    public static void injectAnalytics(HistoricalRadarActivity activity, Analytics analytics) {
        activity.analytics = analytics;
    }

    /**
     * The binding provider goes to tectonicBindingProvider.
     */
    public static void injectBindingProvider(HistoricalRadarActivity activity, TectonicBindingProvider provider) {
        activity.tectonicBindingProvider = provider;
    }

    public static void injectDialogModule(HistoricalRadarActivity activity, DialogModule module) {
        activity.dialogModule = module;
    }

    public static void injectBottomSheetModule(HistoricalRadarActivity activity, HistoricalBottomSheetModule module) {
        activity.bottomSheetModule = module;
    }
}
