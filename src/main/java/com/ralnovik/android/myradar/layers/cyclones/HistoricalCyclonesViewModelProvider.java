package com.ralnovik.android.myradar.layers.cyclones;

public abstract class HistoricalCyclonesViewModelProvider implements dagger.internal.Factory {
    /**
     * The result is cast to String, so checkNotNullFromProvides must return a String or the cast throws.
     */
    public static String getViewModel() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(HistoricalCyclonesViewModelName.getViewModelClassName());
    }
}
