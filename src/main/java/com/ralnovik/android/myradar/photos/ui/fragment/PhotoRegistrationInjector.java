/*
 * Declares a single inject method that receives a PhotoRegistrationFragment instance.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

public interface PhotoRegistrationInjector {
  void inject(PhotoRegistrationFragment photoRegistrationFragment);
}
