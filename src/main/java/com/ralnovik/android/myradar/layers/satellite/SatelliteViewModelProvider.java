package com.ralnovik.android.myradar.layers.satellite;

public abstract class SatelliteViewModelProvider implements dagger.internal.Factory {
    /**
     * The cast requires checkNotNullFromProvides to hand back a String.
     */
    public static String getViewModel() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(SatelliteViewModelName.getViewModelClassName());
    }
}
