/*
 * Provides the satellite view-model class name through Dagger's provides-method null check, which
 * would fail right away on null.
 */
package com.ralnovik.android.myradar.layers.satellite;

public abstract class SatelliteViewModelProvider implements dagger.internal.Factory {
    public static String getViewModel() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(SatelliteViewModelName.getViewModelClassName());
    }
}
