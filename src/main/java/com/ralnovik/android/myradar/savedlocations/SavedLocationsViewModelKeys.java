/*
 * Supplies the SavedLocationsViewModel class name as a provided value. Dagger's null check throws
 * if that name is null.
 */
package com.ralnovik.android.myradar.savedlocations;

public abstract class SavedLocationsViewModelKeys implements dagger.internal.Factory {
    public static String getViewModelName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(SavedLocationsViewModelNames.getClassName());
    }
}
