/*
 * Returns the PhotoBrowseViewModel class-name string after Dagger's not-null check, which throws
 * on null.
 */
package com.ralnovik.android.myradar.photos.viewmodel;

public abstract class PhotoBrowseViewModelKeyResolver implements dagger.internal.Factory {

    public static String resolveKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(PhotoBrowseViewModelKey.className());
    }
}
