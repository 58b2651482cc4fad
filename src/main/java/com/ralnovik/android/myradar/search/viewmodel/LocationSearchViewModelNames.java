/*
 * Returns the fully qualified LocationSearchViewModel class name as a constant string.
 */
package com.ralnovik.android.myradar.search.viewmodel;

public abstract class LocationSearchViewModelNames {
    public static String getClassName() {
        return "com.ralnovik.android.myradar.search.viewmodel.LocationSearchViewModel";
    }
}
