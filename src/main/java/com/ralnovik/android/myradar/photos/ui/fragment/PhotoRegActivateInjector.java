/*
 * Declares a single inject method that receives a PhotoRegActivateFragment instance.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

public interface PhotoRegActivateInjector {
  void inject(PhotoRegActivateFragment photoRegActivateFragment);
}
