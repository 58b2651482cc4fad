/*
 * Returns the fully qualified class name of the forecast view model as a key string, and fails if
 * that lookup yields null.
 */
package com.ralnovik.android.myradar.forecast.viewmodel;

/** Supplies the ForecastViewModel key. */
public abstract class ForecastViewModelKey implements dagger.internal.Factory {
    public static String provide() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ForecastViewModelName.getClassName());
    }
}
