/*
 * Returns the historical cyclones view-model class name after passing it through Dagger's
 * provides-method null check, so a null name would fail right away.
 */
package com.ralnovik.android.myradar.layers.cyclones;

public abstract class HistoricalCyclonesViewModelProvider implements dagger.internal.Factory {
    public static String getViewModel() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(HistoricalCyclonesViewModelName.getViewModelClassName());
    }
}
