/*
 * Single entry point the injection component uses to fill a PhotosAccountDeletionPrefFragment's
 * dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface PhotosAccountDeletionPrefFragmentInjector {
    void inject(PhotosAccountDeletionPrefFragment photosAccountDeletionPrefFragment);
}
