package com.ralnovik.android.myradar.forecast.viewmodel;

/** Supplies the ForecastViewModel key. */
public abstract class ForecastViewModelKey implements lk.a_2 {
    /**
     * The result is cast to String, so any other return type throws ClassCastException.
     */
    public static String provide() {
        return (String) jk.b_2.d(ForecastViewModelName.getClassName());
    }
}
