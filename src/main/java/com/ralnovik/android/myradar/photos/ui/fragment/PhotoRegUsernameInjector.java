/*
 * Declares a single inject method that receives a PhotoRegUsernameFragment instance.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

public interface PhotoRegUsernameInjector {
  void inject(PhotoRegUsernameFragment photoRegUsernameFragment);
}
