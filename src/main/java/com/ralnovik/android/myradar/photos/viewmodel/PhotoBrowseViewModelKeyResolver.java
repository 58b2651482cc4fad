package com.ralnovik.android.myradar.photos.viewmodel;

public abstract class PhotoBrowseViewModelKeyResolver implements lk.a_2 {

    /**
     * Passes className() through jk.b_2.d and casts the result to String.
     */
    public static String resolveKey() {
        return (String) jk.b_2.d(PhotoBrowseViewModelKey.className());
    }
}
