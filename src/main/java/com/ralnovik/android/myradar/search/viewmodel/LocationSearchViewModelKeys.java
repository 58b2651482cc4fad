/*
 * Supplies the LocationSearchViewModel class name as a provided value. Dagger's null check throws
 * if that name is null.
 */
package com.ralnovik.android.myradar.search.viewmodel;

public abstract class LocationSearchViewModelKeys implements dagger.internal.Factory {
    public static String getViewModelName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(LocationSearchViewModelNames.getClassName());
    }
}
