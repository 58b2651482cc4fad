/*
 * Provides the Mars view-model class name through Dagger's null check for values returned from
 * provides methods.
 */
package com.ralnovik.android.myradar.mars.viewmodel;

public abstract class MarsViewModelProvider implements dagger.internal.Factory {
    public static String getViewModel() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MarsViewModelName.getViewModelClassName());
    }
}
