/*
 * Supplies the SharingViewModel class name as a provided value. Dagger's null check throws if that
 * name is null.
 */
package com.ralnovik.android.myradar.sharing.viewmodel;

public abstract class SharingViewModelKeys implements dagger.internal.Factory {
    public static String getViewModelName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(SharingViewModelNames.getClassName());
    }
}
