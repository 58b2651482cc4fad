/*
 * Implemented by the activity component; Hilt_MyRadarActivity calls it to fill the activity's
 * fields.
 */
package com.ralnovik.android.myradar.app.activity;

public interface MyRadarActivityInjector {
  void injectMyRadarActivity(MyRadarActivity myRadarActivity);
}
