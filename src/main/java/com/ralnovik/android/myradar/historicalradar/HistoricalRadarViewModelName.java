package com.ralnovik.android.myradar.historicalradar;

/**
 * Holds the fully qualified name of HistoricalRadarViewModel.
 */
public abstract class HistoricalRadarViewModelName {
    /**
     * Keep this string matching HistoricalRadarViewModel's package and class name if either
     * changes.
     */
    public static String getClassName() {
        return "com.ralnovik.android.myradar.historicalradar.HistoricalRadarViewModel";
    }
}
