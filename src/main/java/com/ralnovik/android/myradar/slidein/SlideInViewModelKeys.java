/*
 * Supplies the SlideInViewModel class name as a provided value. Dagger's null check throws if it
 * is null.
 */
package com.ralnovik.android.myradar.slidein;

public abstract class SlideInViewModelKeys implements dagger.internal.Factory {
    public static String getViewModelName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(SlideInViewModelNames.getClassName());
    }
}
