package com.ralnovik.android.myradar.photos.viewmodel;

public abstract class PhotoBrowseViewModelKeyResolver implements dagger.internal.Factory {

    /**
     * Passes className() through dagger.internal.Preconditions.checkNotNullFromProvides and casts the result to String.
     */
    public static String resolveKey() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(PhotoBrowseViewModelKey.className());
    }
}
