/*
 * Supplies the fully qualified class name of the historical cyclones view model as a fixed string.
 */
package com.ralnovik.android.myradar.layers.cyclones;

public abstract class HistoricalCyclonesViewModelName {
    public static String getViewModelClassName() {
        return "com.ralnovik.android.myradar.layers.cyclones.HistoricalCyclonesViewModel";
    }
}
