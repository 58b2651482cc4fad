package com.ralnovik.android.myradar.savedlocations;

public abstract class SavedLocationsViewModelKeys implements dagger.internal.Factory {
    /**
     * The cast throws ClassCastException if jk.b_2.d returns something other than a String.
     */
    public static String getViewModelName() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(SavedLocationsViewModelNames.getClassName());
    }
}
