/*
 * Declares the one call Hilt_PhotoRegistrationActivity.inject makes on its component.
 */
package com.ralnovik.android.myradar.photos.ui.activity;

public interface PhotoRegistrationActivityComponent {
    void injectPhotoRegistrationActivity(PhotoRegistrationActivity activity);
}
