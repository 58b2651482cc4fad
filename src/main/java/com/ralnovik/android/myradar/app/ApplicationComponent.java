/*
 * Declares the injection call that BaseApplication.inject makes on its component for
 * MyRadarApplication.
 */
package com.ralnovik.android.myradar.app;

public interface ApplicationComponent {
    void inject(MyRadarApplication application);
}
