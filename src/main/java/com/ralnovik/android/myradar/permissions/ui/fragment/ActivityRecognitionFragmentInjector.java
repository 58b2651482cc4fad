/*
 * Contract the fragment's component must implement so that Hilt_ActivityRecognitionFragment can
 * inject an ActivityRecognitionFragment.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

// Injector for ActivityRecognitionFragment
public interface ActivityRecognitionFragmentInjector {
    void inject(ActivityRecognitionFragment activityRecognitionFragment);

}
