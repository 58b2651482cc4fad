package com.ralnovik.android.myradar.forecast;

/** Supplies the ForecastUiViewModel key. */
public abstract class ForecastUiViewModelKey implements dagger.internal.Factory {
    /**
     * The result is cast to String, so any other return type throws ClassCastException.
     */
    public static String provide() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(ForecastUiViewModelName.getClassName());
    }
}
