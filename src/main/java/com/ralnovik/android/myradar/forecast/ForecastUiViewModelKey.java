package com.ralnovik.android.myradar.forecast;

/** Supplies the ForecastUiViewModel key. */
public abstract class ForecastUiViewModelKey implements lk.a_2 {
    /**
     * The result is cast to String, so any other return type throws ClassCastException.
     */
    public static String provide() {
        return (String) jk.b_2.d(ForecastUiViewModelName.getClassName());
    }
}
