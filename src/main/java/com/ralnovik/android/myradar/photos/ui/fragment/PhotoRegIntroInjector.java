/*
 * Declares a single inject method that receives a PhotoRegIntroFragment instance.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

public interface PhotoRegIntroInjector {
  void inject(PhotoRegIntroFragment photoRegIntroFragment);
}
