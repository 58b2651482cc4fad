package com.ralnovik.android.myradar.historicalradar;

/** Supplies the HistoricalRadarViewModel key. */
public abstract class HistoricalRadarViewModelKey implements dagger.internal.Factory {
    /**
     * The result is cast to String, so any other return type throws ClassCastException.
     */
    public static String provide() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(HistoricalRadarViewModelName.getClassName());
    }
}
