/*
 * Static setter that assigns the given Analytics straight into the fragment's analytics field,
 * with no null check.
 */
package com.ralnovik.android.myradar.mydrives.ui.fragment;

import com.ralnovik.android.analytics.Analytics;

public abstract class MyDrivesAccountManagementFragmentInjector {
    public static void setAnalytics(MyDrivesAccountManagementFragment fragment, Analytics analytics) {
        fragment.analytics = analytics;
    }
}
