package com.ralnovik.android.myradar.tectonic.viewmodel;

public abstract class MapItemViewModelKeys implements dagger.internal.Factory {
    /**
     * The cast throws ClassCastException if jk.b_2.d returns something other than a String.
     */
    public static String getViewModelName() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(MapItemViewModelNames.getClassName());
    }
}
