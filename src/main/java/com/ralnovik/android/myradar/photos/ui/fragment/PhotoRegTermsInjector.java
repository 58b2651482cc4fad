/*
 * Declares a single inject method that receives a PhotoRegTermsFragment instance.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

public interface PhotoRegTermsInjector {
  void inject(PhotoRegTermsFragment photoRegTermsFragment);
}
