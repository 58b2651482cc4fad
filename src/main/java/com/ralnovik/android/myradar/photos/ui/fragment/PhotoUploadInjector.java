/*
 * Declares the inject method that Hilt_PhotoUploadFragment calls after casting its generated
 * component to this type.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

public interface PhotoUploadInjector {
  void inject(PhotoUploadFragment photoUploadFragment);
}
