/*
 * Holds a static setter that writes a PhotoLaunchModule into a PhotoUploadFragment's
 * photoLaunchModule field, replacing any earlier value.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

import com.ralnovik.android.myradar.photos.PhotoLaunchModule;

public abstract class PhotoUploadFragmentInjections {
    public static void injectLaunchModule(PhotoUploadFragment photoUploadFragment, PhotoLaunchModule photoLaunchModule) {
        photoUploadFragment.photoLaunchModule = photoLaunchModule;
    }
}
