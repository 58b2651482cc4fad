/*
 * Declares a single inject method that receives a PhotoRegInitialFragment instance.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

public interface PhotoRegInitialInjector {
  void inject(PhotoRegInitialFragment photoRegInitialFragment);
}
