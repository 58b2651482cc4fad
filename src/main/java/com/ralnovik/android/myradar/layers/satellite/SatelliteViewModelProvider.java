package com.ralnovik.android.myradar.layers.satellite;

import lk.a_2;

public abstract class SatelliteViewModelProvider implements a_2 {
    /**
     * The cast requires jk.b_2.d to hand back a String.
     */
    public static String getViewModel() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(SatelliteViewModelName.getViewModelClassName());
    }
}
