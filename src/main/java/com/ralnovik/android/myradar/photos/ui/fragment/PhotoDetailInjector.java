/*
 * Declares a single inject method that receives a PhotoDetailFragment instance.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

public interface PhotoDetailInjector {
  void inject(PhotoDetailFragment photoDetailFragment);
}
