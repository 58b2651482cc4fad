/*
 * Supplies the MapTypesViewModel class name as a provided value. Dagger's null check throws if
 * that name is null.
 */
package com.ralnovik.android.myradar.slidein.viewmodel;

public abstract class MapTypesViewModelKeys implements dagger.internal.Factory {
    public static String getViewModelName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MapTypesViewModelNames.getClassName());
    }
}
