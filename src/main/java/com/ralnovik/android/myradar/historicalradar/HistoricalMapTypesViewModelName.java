package com.ralnovik.android.myradar.historicalradar;

/**
 * Holds the fully qualified name of HistoricalMapTypesViewModel.
 */
public abstract class HistoricalMapTypesViewModelName {
    /**
     * Keep this string matching HistoricalMapTypesViewModel's package and class name if either
     * changes.
     */
    public static String getClassName() {
        return "com.ralnovik.android.myradar.historicalradar.HistoricalMapTypesViewModel";
    }
}
