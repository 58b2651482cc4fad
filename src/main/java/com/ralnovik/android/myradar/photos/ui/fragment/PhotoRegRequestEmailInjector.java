/*
 * Declares a single inject method that receives a PhotoRegRequestEmailFragment instance.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

public interface PhotoRegRequestEmailInjector {
  void inject(PhotoRegRequestEmailFragment photoRegRequestEmailFragment);
}
