/*
 * Declares the single call that injects dependencies into a RoadWeatherNotifDialogFragment.
 */
package com.ralnovik.android.myradar.notifications.ui.fragment;

public interface RoadWeatherNotifDialogFragmentComponent {
    void injectRoadWeatherNotifDialogFragment(RoadWeatherNotifDialogFragment instance);
}
