/*
 * Returns the fully qualified class name of the historical map types view model as a key string,
 * and fails if that lookup yields null.
 */
package com.ralnovik.android.myradar.historicalradar;

/** Supplies the HistoricalMapTypesViewModel key. */
public abstract class HistoricalMapTypesViewModelKey implements dagger.internal.Factory {
    public static String provide() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(HistoricalMapTypesViewModelName.getClassName());
    }
}
