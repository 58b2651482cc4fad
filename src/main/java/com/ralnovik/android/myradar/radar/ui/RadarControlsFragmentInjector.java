/*
 * A one-method contract for injecting dependencies into a RadarControlsFragment instance.
 */
package com.ralnovik.android.myradar.radar.ui;

public
interface RadarControlsFragmentInjector {
    void inject(RadarControlsFragment fragment);
}
