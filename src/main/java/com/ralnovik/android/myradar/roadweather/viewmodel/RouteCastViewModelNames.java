/*
 * Returns the fully qualified RouteCastViewModel class name as a constant string.
 */
package com.ralnovik.android.myradar.roadweather.viewmodel;

public abstract class RouteCastViewModelNames {
    public static String getClassName() {
        return "com.ralnovik.android.myradar.roadweather.viewmodel.RouteCastViewModel";
    }
}
