package com.ralnovik.android.myradar.forecast.viewmodel;

/**
 * Holds the fully qualified name of ForecastViewModel.
 */
public abstract class ForecastViewModelName {
    /**
     * Keep this string matching ForecastViewModel's package and class name if either changes.
     */
    public static String getClassName() {
        return "com.ralnovik.android.myradar.forecast.viewmodel.ForecastViewModel";
    }
}
