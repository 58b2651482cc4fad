/*
 * Declares how a Dagger component injects a SatelliteSelectFragment; Hilt_SatelliteSelectFragment
 * calls it from inject().
 */
package com.ralnovik.android.myradar.layers.satellite;

public interface SatelliteSelectFragmentInjector {
    void injectSatelliteSelectFragment(SatelliteSelectFragment satelliteSelectFragment);
}
