package com.ralnovik.android.myradar.historicalradar;

/** Supplies the HistoricalRadarViewModel key. */
public abstract class HistoricalRadarViewModelKey implements lk.a_2 {
    /**
     * The result is cast to String, so any other return type throws ClassCastException.
     */
    public static String provide() {
        return (String) jk.b_2.d(HistoricalRadarViewModelName.getClassName());
    }
}
