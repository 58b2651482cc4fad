/*
 * Declares a single inject method that receives a PhotoGridFragment instance.
 */
package com.ralnovik.android.myradar.photos.ui.fragment;

public interface PhotoGridInjector {
  void inject(PhotoGridFragment photoGridFragment);
}
