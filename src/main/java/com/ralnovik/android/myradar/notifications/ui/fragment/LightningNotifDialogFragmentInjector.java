/*
 * Static setters that write Analytics and PrefRepository straight into the lightning dialog
 * fragment's fields. Each is independent of the other, and neither checks for null.
 */
package com.ralnovik.android.myradar.notifications.ui.fragment;

import com.ralnovik.android.analytics.Analytics;
import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class LightningNotifDialogFragmentInjector {
    public static void setAnalytics(LightningNotifDialogFragment fragment, Analytics analytics) {
        fragment.analytics = analytics;
    }

    public static void setPrefRepository(LightningNotifDialogFragment fragment, PrefRepository prefRepository) {
        fragment.prefRepository = prefRepository;
    }
}
