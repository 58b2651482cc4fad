package com.ralnovik.android.myradar.layers.cyclones;

import lk.a_2;

public abstract class HistoricalCyclonesViewModelProvider implements a_2 {
    /**
     * The result is cast to String, so jk.b_2.d must return a String or the cast throws.
     */
    public static String getViewModel() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(HistoricalCyclonesViewModelName.getViewModelClassName());
    }
}
