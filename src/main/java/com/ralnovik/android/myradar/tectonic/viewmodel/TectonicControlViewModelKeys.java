/*
 * Supplies the TectonicControlViewModel class name as a provided value. Dagger's null check throws
 * if that name is null.
 */
package com.ralnovik.android.myradar.tectonic.viewmodel;

public abstract class TectonicControlViewModelKeys implements dagger.internal.Factory {
    public static String getViewModelName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(TectonicControlViewModelNames.getClassName());
    }
}
