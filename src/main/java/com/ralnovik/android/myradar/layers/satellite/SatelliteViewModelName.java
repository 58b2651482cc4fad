/*
 * Returns the satellite view model's fully qualified class name as a constant string.
 */
package com.ralnovik.android.myradar.layers.satellite;

public abstract class SatelliteViewModelName {
    public static String getViewModelClassName() {
        return "com.ralnovik.android.myradar.layers.satellite.SatelliteViewModel";
    }
}
