/*
 * Implemented by the activity component; Hilt_LaunchActivity calls it to fill the activity's
 * fields.
 */
package com.ralnovik.android.myradar.app.activity;

public interface LaunchActivityInjector {
  void injectLaunchActivity(LaunchActivity launchActivity);
}
