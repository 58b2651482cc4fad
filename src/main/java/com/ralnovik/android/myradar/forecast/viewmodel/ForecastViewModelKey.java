package com.ralnovik.android.myradar.forecast.viewmodel;

/** Supplies the ForecastViewModel key. */
public abstract class ForecastViewModelKey implements dagger.internal.Factory {
    /**
     * The result is cast to String, so any other return type throws ClassCastException.
     */
    public static String provide() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(ForecastViewModelName.getClassName());
    }
}
