package com.ralnovik.android.myradar.historicalradar;

/** Supplies the HistoricalMapTypesViewModel key. */
public abstract class HistoricalMapTypesViewModelKey implements lk.a_2 {
    /**
     * The result is cast to String, so any other return type throws ClassCastException.
     */
    public static String provide() {
        return (String) jk.b_2.d(HistoricalMapTypesViewModelName.getClassName());
    }
}
