/*
 * Returns the fully qualified class name of the historical radar view model as a key string, and
 * fails if that lookup yields null.
 */
package com.ralnovik.android.myradar.historicalradar;

/** Supplies the HistoricalRadarViewModel key. */
public abstract class HistoricalRadarViewModelKey implements dagger.internal.Factory {
    public static String provide() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(HistoricalRadarViewModelName.getClassName());
    }
}
