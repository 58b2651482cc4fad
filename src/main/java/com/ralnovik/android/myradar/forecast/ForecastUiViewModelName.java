package com.ralnovik.android.myradar.forecast;

/**
 * Holds the fully qualified name of ForecastUiViewModel.
 */
public abstract class ForecastUiViewModelName {
    /**
     * Keep this string matching ForecastUiViewModel's package and class name if either changes.
     */
    public static String getClassName() {
        return "com.ralnovik.android.myradar.forecast.ForecastUiViewModel";
    }
}
