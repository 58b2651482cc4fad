/*
 * Single entry point the injection component uses to fill a PhotosAccountPrefFragment's
 * dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface PhotosAccountPrefFragmentInjector {
    void inject(PhotosAccountPrefFragment photosAccountPrefFragment);
}
