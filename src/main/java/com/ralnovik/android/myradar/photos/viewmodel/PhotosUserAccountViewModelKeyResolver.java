/*
 * Returns the PhotosUserAccountViewModel class-name string after Dagger's not-null check, which
 * throws on null.
 */
package com.ralnovik.android.myradar.photos.viewmodel;

public abstract class PhotosUserAccountViewModelKeyResolver implements dagger.internal.Factory {

    public static String resolveKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(PhotosUserAccountViewModelKey.className());
    }
}
