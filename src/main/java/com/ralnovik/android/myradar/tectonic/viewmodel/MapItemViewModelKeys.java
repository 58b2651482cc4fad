/*
 * Supplies the MapItemViewModel class name as a provided value. Dagger's null check throws if that
 * name is null.
 */
package com.ralnovik.android.myradar.tectonic.viewmodel;

public abstract class MapItemViewModelKeys implements dagger.internal.Factory {
    public static String getViewModelName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MapItemViewModelNames.getClassName());
    }
}
