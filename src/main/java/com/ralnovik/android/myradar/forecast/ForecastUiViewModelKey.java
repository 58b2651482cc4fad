/*
 * Returns the fully qualified class name of the forecast UI view model as a key string, and fails
 * if that lookup yields null.
 */
package com.ralnovik.android.myradar.forecast;

/** Supplies the ForecastUiViewModel key. */
public abstract class ForecastUiViewModelKey implements dagger.internal.Factory {
    public static String provide() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ForecastUiViewModelName.getClassName());
    }
}
