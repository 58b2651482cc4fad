/*
 * Declares the one call Hilt_PhotoBrowserActivity.inject makes on its component.
 */
package com.ralnovik.android.myradar.photos.ui.activity;

public interface PhotoBrowserActivityComponent {
  void injectPhotoBrowserActivity(PhotoBrowserActivity activity);
}
