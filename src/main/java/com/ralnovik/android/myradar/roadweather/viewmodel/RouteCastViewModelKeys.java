/*
 * Supplies the RouteCastViewModel class name as a provided value. Dagger's null check throws if
 * that name is null.
 */
package com.ralnovik.android.myradar.roadweather.viewmodel;

public abstract class RouteCastViewModelKeys implements dagger.internal.Factory {
    public static String getViewModelName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(RouteCastViewModelNames.getClassName());
    }
}
